/*
 * SMB exception that also turns its error code into a Windows message text when built, exposed as
 * errorMessage.
 */
package com.calvodex.systemtools.common.exception

import com.calvodex.systemtools.common.network.service.ServiceConstants

import jcifs.smb.SmbException

class WinException(errcode: Int, winerr: Boolean) : SmbException(errcode, winerr) {

    val errorMessage:String

    init {
        errorMessage = ServiceConstants.findWindowsMessage(errcode)
    }

}
