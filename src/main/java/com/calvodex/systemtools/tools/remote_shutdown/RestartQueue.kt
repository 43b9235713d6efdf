/*
 * One shared ping queue that RemoteShutdown listens on after a restart.
 */
package com.calvodex.systemtools.tools.remote_shutdown

import com.calvodex.systemtools.common.framework.PingQueue

object RestartQueue:PingQueue()
