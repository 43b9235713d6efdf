/*
 * Runs a single-client TCP server on port 6020 that exchanges newline-terminated JSON lines with
 * an agent. The constructor binds the listening socket, and startConnection starts a thread that
 * blocks in accept. Once a client connects, that thread sets up a writer HandlerThread that queues
 * outgoing lines onto the socket. It then starts a reader thread that buffers incoming bytes,
 * splits them at newlines, parses each line as a MessageStatus and passes it to the global and
 * module handlers. The client socket, writer, reader and connected flag are fields shared across
 * these threads.
 */
package com.calvodex.systemtools.common.framework;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvodex.systemtools.common.model.json.MessageStatus;
import com.calvodex.systemtools.common.utilites.Logger;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummaryGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class AndroidServer {
    /**
     * Bound on all local interfaces, since InetSocketAddress is given only a port.
     */
    public static final int SERVERPORT                 = 6020;
    /**
     * Only an exception with exactly this message makes the reader call onConnectionFailed.
     */
    private static final String EXCEPTION_CONNECTION_RESET = "Connection reset";
    /*for client connection*/
    private ServerSocket serverSocket;
    private Socket clientSocket;
    /*
     * for Writer and Reader Thread
     * */
    private WriterThread writerThread;
    private ReaderThread readerThread;
    /*
    * Interface to handle Connection callBack.
    * */
    protected GlobalConnectionHandler globalConnectionHandler;
    /**
     * Set true by the reader once the input stream is open, and false on end of stream or any read
     * error.
     */
    private boolean isClientConnected = false;
    /**
     * Second listener that gets the same responses and errors as the global handler, called after
     * it for each line.
     */
    private ModuleConnectionHandler moduleConnectionHandler;

    public AndroidServer() {
        // Looper.prepare throws if the thread already has a looper, hence the check.
        if (Looper.myLooper()==null){
            Looper.prepare();
        }
        try {
            serverSocket = new ServerSocket();
            // Set before bind, so a restarted server can bind the port again while an earlier
            // socket on it is still in TIME_WAIT.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(SERVERPORT));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void closeSocket() {
        stopConnection();
        try {
            serverSocket.close();
        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isClientConnected() {
        // Both conditions are needed, because the flag is set only by the reader after accept has
        // filled clientSocket.
        boolean value = clientSocket != null && isClientConnected;
        Logger.Log.d("is client connected:--", "" + value);
        return value;
    }

    /**
     * Adds a newline, the same line framing the reader uses. Returns false only before the first
     * accept has published a writer, and true means the line was queued, not delivered.
     */
    public boolean writeToAgent(String msg) {
        Logger.Log.d("is writer null:--", "" + (writerThread == null));
        if (writerThread != null) {
            writerThread.writeToClient(msg + "\n");
            return true;
        }
        return false;
    }

    /**
     * Closes the current client and its threads, then waits for a new client on the same listening
     * socket.
     */
    public void restartConnection() {
        stopConnection();
        startConnection();
    }

    public void startConnection() {
        // Each call starts another accept thread, and whichever thread accepts overwrites the
        // shared client, writer and reader fields.
        new Thread(new ServerThread()).start();
    }

    public void stopConnection() {
        try {
            // Closing the client socket also makes a blocked read in the reader throw, which ends
            // its loop through the catch.
            if (clientSocket != null && clientSocket.isConnected()) {
                clientSocket.close();
            }
            if (writerThread != null) {
                writerThread.closeWriter();
            }
            if (readerThread != null) {
                readerThread.closeReader();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ServerThread implements Runnable {
        public void run() {
            try {
                // accept a connection
                clientSocket = serverSocket.accept();
                // Published only once its handler is ready, so a write never meets a null handler.
                WriterThread writer = new WriterThread();
                writer.start();
                // getLooper waits until the started thread has created its looper, so start must
                // come before prepareHandler.
                writer.prepareHandler();
                writerThread = writer;
                // Called before the reader starts, so this callback can already write, while
                // replies are read only afterwards.
                if (globalConnectionHandler != null) globalConnectionHandler.onConnectionAccepted();
                readerThread = new ReaderThread();
                new Thread(readerThread).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every write runs on this thread's looper, one queued message at a time, so callers on any
     * thread never write to the socket at the same moment.
     */
    private class WriterThread extends HandlerThread {

        private Handler workerHandler;
        private PrintWriter out;

        private WriterThread() {
            super("Writer");
        }

        public void writeToClient(String json) {
            // The PrintWriter is created on the first write, and if the socket's output stream
            // cannot be obtained, that message is printed and dropped.
            if (out != null) {
                workerHandler.obtainMessage(0, json).sendToTarget();

            } else {
                try {
                    out = new PrintWriter(clientSocket.getOutputStream(), true);
                    workerHandler.obtainMessage(0, json).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        void closeWriter() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely, available from API 18, still sends messages already due; quit drops
                // whatever is still queued.
                this.quitSafely();
            } else {
                this.quit();
            }
        }

        private void prepareHandler() {
            workerHandler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public synchronized boolean handleMessage(Message msg) {
                    Logger.Log.d("Write to Agent:-- ", (String) msg.obj);
                    // The explicit flush is needed because PrintWriter's autoflush applies only to
                    // println, printf and format, not to print.
                    out.print((String) msg.obj);
                    out.flush();
                    return false;
                }
            });
        }
    }

    /**
     * Reads the client's stream in chunks of up to 40000 bytes and dispatches each complete line.
     */
    private class ReaderThread implements Runnable {

        private BufferedInputStream inputStream; // our reader
        ByteArrayOutputStream byteArrayOutputStream;
        /**
         * Text collected across reads until a read ends exactly at a newline.
         */
        private String result = "";

        void closeReader() {
            if (inputStream != null) {
                // The stream is closed from a separate thread, and the reader's blocked read then
                // fails and ends in the catch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }

        public void run() {
            Looper.prepare();
            byteArrayOutputStream = new ByteArrayOutputStream();

            try {
                if (clientSocket != null) {
                    //get the client's inputstream
                    byte[] buffer = new byte[40000];
                    int read;
                    inputStream = new BufferedInputStream(clientSocket.getInputStream());
                    // The client counts as connected only once its input stream is open.
                    isClientConnected = true;
                    //while the client is connected, listen for messages
                    while (!clientSocket.isClosed()) {

                        read = inputStream.read(buffer);
                        // -1 means the peer closed its side, so the loop returns without any
                        // callback.
                        if (read == -1) {
                            isClientConnected = false;
                            return;
                        }

                        byteArrayOutputStream.write(buffer, 0, read);

                        // Holds only this read's bytes, since the buffer is reset at the end of
                        // each pass.
                        String chunk = byteArrayOutputStream.toString();

                        result += chunk;
                        // Dispatch happens only when a read ends with a newline. For example, the
                        // reads "{a}\n{b" and then "}\n" leave result as "{a}\n{b}\n" at the
                        // second read, which is dispatched as two messages. A read that ends
                        // mid-line holds everything for a later read.
                        if (chunk.endsWith("\n")) {
                            //this is end of the data CALLBACK BACK TO USER HERE!!!
                            for (String msg : result.split("\n")) {
                                Logger.Log.d("response", msg);
                                // Each line is parsed with ComputerSummaryGroup as the payload
                                // type, whatever its messageType is, while AgentResponse keeps the
                                // raw line for callers to parse again.
                                MessageStatus<ComputerSummaryGroup> messageStatus = new Gson().fromJson(msg.trim(),
                                        new TypeToken<MessageStatus<ComputerSummaryGroup>>() {
                                        }.getType());
                                final AgentResponse agentResponse = new AgentResponse(messageStatus.messageType, msg);
                                if (globalConnectionHandler != null) {
                                    // Only the exact text "success" counts as success, and a line
                                    // that fails to parse throws into the catch below, which ends
                                    // this reader thread.
                                    if (messageStatus.messageStatus.equals("success")) {
                                        globalConnectionHandler.onResponse(agentResponse);
                                    } else {
                                        globalConnectionHandler.onError(messageStatus);
                                    }
                                }
                                if (getModuleConnectionHandler() != null) {
                                    if (messageStatus.messageStatus.equals("success")) {
                                        getModuleConnectionHandler().onResponse(agentResponse);
                                    } else {
                                        getModuleConnectionHandler().onError(messageStatus);
                                    }
                                }
                            }
                            result = "";
                        }
                        byteArrayOutputStream.reset();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the reader and clears the collected text, but only a
                // connection reset is reported to the global handler.
                isClientConnected = false;
                if (!(globalConnectionHandler == null) && EXCEPTION_CONNECTION_RESET.equals(e.getMessage()))
                    globalConnectionHandler.onConnectionFailed();
                e.printStackTrace();
                byteArrayOutputStream.reset();
                result = "";
            }
        }
    }

    /*For Global Connection Accept*/
    public interface GlobalConnectionHandler {
        /**
         * Called on the accepting thread, right after the writer is ready.
         */
        void onConnectionAccepted();

        /**
         * Called on the reader thread only when reading fails with a connection reset.
         */
        void onConnectionFailed();

        /**
         * Called on the reader thread once for each line whose status is "success".
         */
        void onResponse(AgentResponse response);

        /**
         * Receives the parsed status of each line whose status is not "success".
         */
        void onError(MessageStatus status);
    }
    /* Notification Handler calling Callback*/
    public void setModuleConnectionHandler(ModuleConnectionHandler handler) {
        moduleConnectionHandler = handler;
    }

    public ModuleConnectionHandler getModuleConnectionHandler() {
        return moduleConnectionHandler;
    }

    /**
     * Called on the reader thread with the same arguments as the global handler;
     * setModuleConnectionHandler can replace it at any time, and the reader checks it for each
     * line.
     */
    public interface ModuleConnectionHandler {
        void onResponse(AgentResponse response);

        void onError(MessageStatus status);
    }

    /* Agent Helper Class*/
    public class AgentResponse {
        /**
         * Taken from the parsed line; messageResponse holds the raw, untrimmed line.
         */
        public final String messageType;
        public String messageResponse;

        private AgentResponse(String messageType, String messageResponse) {
            this.messageType = messageType;
            this.messageResponse = messageResponse;
        }
    }
}
