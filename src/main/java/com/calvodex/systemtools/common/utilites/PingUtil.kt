/*
 * Checks whether a computer answers a ping and returns its resolved address, retrying once with a
 * domain suffix. pingComputer first pings the bare name. If that host is unreachable or cannot be
 * resolved and an fqdn is given, it pings the name with the suffix appended. The returned Result
 * reflects whichever attempt ran last.
 */
package com.calvodex.systemtools.common.utilites

import com.calvodex.systemtools.common.constants.AppConstants
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import java.net.UnknownHostException

class PingUtil {

    class Result(
        val isReachable: Boolean,
        val ipAddress: String?,
    )

    companion object {

        /**
         * @param fqdn Fully Qualified Domain Name of the Machine
         * @throws UnknownHostException Exception If the Address is Not Found -> Probably Use a fqdn
         */
        @Throws(UnknownHostException::class)
        fun pingComputer(computerName: String, fqdn: String?): Result? {
            var newComputerName = computerName
            var result: PingResult? = null
            var hasAppendedFqdn = false
            try {
                result =
                    Ping.onAddress(newComputerName).setTimeOutMillis(AppConstants.PING_CHECK_TIMEOUT).doPing()
                // Example: "pc01" with fqdn "corp.local" is unreachable, so the second ping
                // targets "pc01.corp.local".
                if (!result!!.isReachable && fqdn != null) {
                    newComputerName = "$newComputerName.$fqdn"
                    hasAppendedFqdn = true
                    result = Ping.onAddress(newComputerName)
                        .setTimeOutMillis(AppConstants.PING_CHECK_TIMEOUT).doPing()
                }
            } catch (e: UnknownHostException) {
                // If the suffixed attempt was already made, or no fqdn was given, the exception is
                // rethrown. An UnknownHostException from this retry also propagates to the caller.
                if (fqdn != null && !hasAppendedFqdn) {
                    result = Ping.onAddress("$newComputerName.$fqdn")
                        .setTimeOutMillis(AppConstants.PING_CHECK_TIMEOUT).doPing()
                } else {
                    throw e
                }
            }

            return if (result != null) {
                // The Result holds the reachability and host address of the last ping performed,
                // which may be the suffixed one.
                Result(result.isReachable, result.address.hostAddress)
            } else {
                null
            }
        }
    }

}
