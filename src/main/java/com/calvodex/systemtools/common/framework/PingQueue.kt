package com.calvodex.systemtools.common.framework

import android.os.AsyncTask
import android.os.Looper
import com.calvodex.systemtools.common.utilites.PingUtil
import java.util.concurrent.ConcurrentLinkedQueue

/**
 *  The Queue which handles the State of the computers in the Computer Selection workflow.
 *
 */
open class PingQueue{
    companion object {
        /**
         * 1000 * 60 * 10 = 600000 ms, ten minutes. A computer still unreachable this long after
         * timeAdded is reported as failed and dropped.
         */
        val PING_TIMER_MAX_LIMIT = 1000 * 60 * 10
        /**
         * 30000 ms, thirty seconds between checks on whether a new ping pass may start.
         */
        val PING_TIMER_DELAY = 1000L * 30
    }

    var onComputerPingedListener: OnComputerPingedListener? = null

    /**
     * Computers are added on the caller's thread while a Pinger pass iterates on its own, so the
     * queue is a concurrent one.
     */
    private val inProgressQueue = ConcurrentLinkedQueue<PingQueueModel>()
    @Volatile private var isQueueRunning = false

    /**
     * This method adds the Computers which has to be pinged to the Ping Queue.
     *
     * @param resId The RESOURCE_ID of the computer which has to be Pinged.
     * @param computerName The Computer Name or IP Address of the computer which has to be pinged.
     * @param fqdn The Fully Qualified DN of the computer which has to be Pinged.
     * @param timeAdded The Time when the computer is added to the Queue.
     */
    fun addComputer(resId: String, computerName: String, fqdn: String?, timeAdded: Long) {
        // A duplicate resId is ignored, so a computer is never queued twice, but the queue is
        // still started below if it is idle.
        if(inProgressQueue.none { it.resId == resId }){
            inProgressQueue.add(PingQueueModel(resId, computerName, fqdn, timeAdded, 0))
        }

        // The flag is set before the queue thread starts, so a second computer added at once does
        // not start a second thread.
        if(!isQueueRunning){
            startQueue()
        }
    }

    /**
     * This methods starts the Queue in a new Thread and this is will ping all the computers in the Queue periodically and will add, delete from the queue based on its response.
     */
    @Suppress("DEPRECATION")
    private fun startQueue(){
        isQueueRunning = true
        Thread(Runnable {
            Looper.prepare()

            // The first pass starts at once, without waiting PING_TIMER_DELAY.
            var task = Pinger(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            // A new Pinger is started only after the previous one has FINISHED, so this loop never
            // runs two passes at the same time. The loop ends once every computer has been
            // removed.
            while (inProgressQueue.size > 0){
                if(task.status == AsyncTask.Status.FINISHED){
                    task = Pinger(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                /**
                 *  Making the current Thread to sleep to ensure that the computers in the Queue are not pinged too often.
                 *  Please make a note that this Thread is not the Thread which is responsible for pinging the computers in the Queue. This method will just make sure that Computers are not pinged too often.
                 */
                Thread.sleep(PING_TIMER_DELAY)
            }
            // Cleared on exit so that the next addComputer starts a fresh queue thread.
            isQueueRunning = false
        }).start()
    }

    /**
     * A method to verify is a computer is present in the queue.
     * @param resId The Resource Id of the computer to verify.
     */
    fun isComputerInList(resId: String) = inProgressQueue.any { it.resId == resId }

    /**
     * A class which stores the computer(s) which has to be pinged and the last Ping time.
     */
    class PingQueueModel(val resId: String, val computerName: String, val fqdn: String?, val timeAdded: Long, var lastPingTime: Long)

    /**
     * AsyncTask which pings the computers in the queue and removes the ones that are reachable or have timed out.
     */
    private class Pinger(private val queue: PingQueue): AsyncTask<Unit, Unit, Unit>(){
        /**
         * One pass over every queued computer. Each entry leaves the queue on success, on
         * exception, or after the time limit.
         */
        override fun doInBackground(vararg params: Unit?) {


            val iterator = queue.inProgressQueue.iterator()

            while (iterator.hasNext()){
                val model = iterator.next()
                var result : PingUtil.Result? = null

                try {
                    // Stamped before the ping, so the time limit below is measured from when this
                    // attempt started.
                    model.lastPingTime = System.currentTimeMillis()
                    result = PingUtil.pingComputer(model.computerName, model.fqdn)
                }
                catch (e: Exception){
                    // An exception fails the computer at once, without waiting for
                    // PING_TIMER_MAX_LIMIT.
                    queue.onComputerPingFailed(model)
                    iterator.remove()
                    continue
                }

                // A null result counts the same as unreachable.
                if(result != null && result.isReachable){
                    queue.onComputerPinged(model)
                    iterator.remove()
                }
                else{
                    // Example: added at t = 0, a failed ping that starts at 600001 ms or later
                    // removes the computer. Earlier failures keep it queued for the next pass.
                    if(model.lastPingTime > model.timeAdded + PingQueue.PING_TIMER_MAX_LIMIT){
                        queue.onComputerPingFailed(model)
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * A Listener which will be called when a computer is pinged successfully or if it is not reachable after a specified MAX LIMIT.
     */
    interface OnComputerPingedListener{
        fun onComputerPinged(resId: String, computerName: String)
        fun onComputerPingFailed(resId: String, computerName: String)
    }

    /**
     * Empty here and meant to be overridden. It is called on the Pinger's background thread,
     * before the entry is removed.
     */
    protected open fun onComputerPinged(model: PingQueueModel){

    }

    protected open fun onComputerPingFailed(model: PingQueueModel){

    }
}
