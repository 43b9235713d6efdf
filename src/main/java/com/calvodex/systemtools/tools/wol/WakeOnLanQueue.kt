package com.calvodex.systemtools.tools.wol

import com.calvodex.systemtools.common.framework.PingQueue
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.root_activity.RootActivity
import com.zoho.apptics.analytics.ZAEvents
import org.greenrobot.eventbus.EventBus

/**
 * Computers woken on LAN, pinged until they answer or the time limit passes. Both outcomes reach
 * the listener on the queue's worker thread; an answer is also posted for RootActivity's snackbar.
 */
object WakeOnLanQueue : PingQueue() {

    override fun onComputerPinged(model: PingQueueModel) {
        onComputerPingedListener?.onComputerPinged(model.resId, model.computerName)
        EventBus.getDefault().post(RootActivity.ComputerWakeOnLanEvent(model.resId, model.computerName))
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Wake_on_LAN_Success)
    }

    override fun onComputerPingFailed(model: PingQueueModel) {
        onComputerPingedListener?.onComputerPingFailed(model.resId, model.computerName)
        TrackingService.addEvent(ZAEvents.FAILURE_CASE.Wake_on_LAN_Failure)
    }
}
