/*
 * Stand-in for a remote Windows computer that the app administers, for runs and tests: an SMB1 server
 * (only what jcifs 1.3.17 sends for the app's calls: negotiate, NTLM (LMv2) session setup checked against
 * the configured user, tree connect to IPC$ and C$, open/write/read/close, the \svcctl named pipe), the
 * svcctl DCE/RPC interface over that pipe (ServiceControl) and the agent that dials the phone back when its
 * service is started (Agent). The computer's state comes from a JSON file (example-host.json).
 * Run: java -cp <jcifs>:<gson>:target/classes winhost.WindowsHost stubs/winhost/example-host.json [address] [port]
 */
package winhost;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcifs.util.HMACT64;
import jcifs.util.MD4;

public class WindowsHost {

    /** A service as the JSON file gives it; state 1 stopped, 4 running; startType 2 auto, 3 manual, 4 disabled. */
    public static class Service {
        public String name, displayName, description, path;
        public int state = 1, startType = 3;
        public List<String> dependencies = new ArrayList<>();
    }

    /** The computer's state, loaded from the JSON file and changed by the app's calls. */
    public static class State {
        public String computerName, user, password;
        public int agentVersion = 18;
        public List<Service> services = new ArrayList<>();
        public List<JsonObject> software = new ArrayList<>();
        public JsonObject summary;
        public List<String> workgroupComputers = new ArrayList<>();
    }

    static final int STATUS_LOGON_FAILURE = 0xC000006D, STATUS_BAD_NETWORK_NAME = 0xC00000CC,
            STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034, STATUS_NOT_SUPPORTED = 0xC00000BB,
            STATUS_BUFFER_OVERFLOW = 0x80000005, STATUS_INVALID_HANDLE = 0xC0000008;

    public State state;
    /** AGENT_VERSION requests the agent has answered. */
    public int versionReplies;
    /** Files written to C$, by path as the client names it (e.g. \SystemTools\System Tools.exe). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final java.util.Set<String> directories = ConcurrentHashMap.newKeySet();
    /** DO_SHUTDOWN commands the agent received, in order. */
    public final List<Integer> shutdownRequests = new ArrayList<>();
    /** Agents started (one per StartServiceW with an address and port). */
    public final List<Agent> agents = new ArrayList<>();
    final ServiceControl serviceControl = new ServiceControl(this);
    private final ServerSocket serverSocket;

    private WindowsHost(State state, ServerSocket serverSocket) {
        this.state = state;
        this.serverSocket = serverSocket;
    }

    public static State load(File json) throws IOException {
        try (Reader reader = new FileReader(json, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, State.class);
        }
    }

    /** Starts the host on the address and port (445 for the app) in background threads. */
    public static WindowsHost start(File json, String bindAddress, int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName(bindAddress), port));
        WindowsHost host = new WindowsHost(load(json), socket);
        Thread acceptor = new Thread(host::acceptLoop, "winhost-smb");
        acceptor.setDaemon(true);
        acceptor.start();
        return host;
    }

    /** Loads the state again and forgets what the app's calls did, for the next test. */
    public void reset(File json) throws IOException {
        stopAgents();
        state = load(json);
        files.clear();
        directories.clear();
        shutdownRequests.clear();
        versionReplies = 0;
    }

    private void stopAgents() {
        synchronized (agents) {
            for (Agent agent : agents) agent.close();
            agents.clear();
        }
    }

    /** Prints a change that the app made to this computer. */
    void log(String change) {
        System.out.println("winhost: " + change);
    }

    public Service service(String name) {
        for (Service service : state.services) {
            if (service.name.equalsIgnoreCase(name)) return service;
        }
        return null;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        WindowsHost host = start(new File(args[0]), args.length > 1 ? args[1] : "127.0.0.1", args.length > 2 ? Integer.parseInt(args[2]) : 445);
        System.out.println("Windows host stand-in " + host.state.computerName + " on " + host.serverSocket.getLocalSocketAddress());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> new Session(socket).run(), "winhost-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One SMB connection: NetBIOS session framing, one SMB1 message at a time. */
    private class Session {
        final Socket socket;
        final byte[] challenge = new byte[8];
        final Map<Integer, String> trees = new HashMap<>();
        final Map<Integer, String> fids = new HashMap<>();
        /** Reply bytes of the pipe that the client has not read yet. */
        final Map<Integer, byte[]> pipeOutput = new HashMap<>();
        int nextTid = 1, nextFid = 0x4000;
        boolean loggedOn;

        Session(Socket socket) {
            this.socket = socket;
            new SecureRandom().nextBytes(challenge);
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    int type = in.readUnsignedByte();
                    int length = ((in.readUnsignedByte() & 1) << 16) | in.readUnsignedShort();
                    byte[] message = new byte[length];
                    in.readFully(message);
                    if (type != 0 || length < 33) continue;
                    byte[] reply = handle(ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN));
                    byte[] frame = new byte[4 + reply.length];
                    frame[1] = (byte) (reply.length >> 16);
                    frame[2] = (byte) (reply.length >> 8);
                    frame[3] = (byte) reply.length;
                    System.arraycopy(reply, 0, frame, 4, reply.length);
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            }
        }

        /** Handles one request (chained AndX requests are answered alone: the client then resends them). */
        byte[] handle(ByteBuffer request) {
            int command = request.get(4) & 0xFF;
            Reply reply = new Reply(request, command);
            int words = 33;
            int wordCount = request.get(32) & 0xFF;
            int bytes = words + wordCount * 2 + 2;
            switch (command) {
                case 0x72: // NEGOTIATE: "NT LM 0.12" is the only dialect jcifs offers
                    reply.words().putShort((short) 0).put((byte) 0x03).putShort((short) 10).putShort((short) 1)
                            .putInt(65535).putInt(65536).putInt(0).putInt(0x40) /* CAP_STATUS32 */
                            .putLong(0).putShort((short) 0).put((byte) 8);
                    reply.data(challenge);
                    break;
                case 0x73: { // SESSION_SETUP_ANDX, LMv2 response checked against the configured user
                    int lmLength = request.getShort(words + 14) & 0xFFFF;
                    int ntLength = request.getShort(words + 16) & 0xFFFF;
                    byte[] lm = Arrays.copyOfRange(request.array(), bytes, bytes + lmLength);
                    int at = bytes + lmLength + ntLength;
                    String account = cString(request.array(), at);
                    String domain = cString(request.array(), at + account.length() + 1);
                    if (!account.equalsIgnoreCase(state.user) || !validLmV2(lm, account, domain)) {
                        return reply.status(STATUS_LOGON_FAILURE).build();
                    }
                    loggedOn = true;
                    reply.andx().putShort((short) 0);
                    reply.data("Windows\0Windows\0WORKGROUP\0".getBytes(StandardCharsets.US_ASCII));
                    break;
                }
                case 0x75: { // TREE_CONNECT_ANDX to IPC$ or C$
                    int passwordLength = request.getShort(words + 6) & 0xFFFF;
                    String path = cString(request.array(), bytes + passwordLength);
                    String share = path.substring(path.lastIndexOf('\\') + 1).toUpperCase();
                    if (!loggedOn || !(share.equals("IPC$") || share.equals("C$"))) {
                        return reply.status(STATUS_BAD_NETWORK_NAME).build();
                    }
                    int tid = nextTid++;
                    trees.put(tid, share);
                    reply.tid(tid).andx().putShort((short) 0);
                    reply.data((share.equals("IPC$") ? "IPC\0" : "A:\0").getBytes(StandardCharsets.US_ASCII));
                    break;
                }
                case 0x08: { // QUERY_INFORMATION: does a path on C$ exist?
                    String path = cString(request.array(), bytes + 1);
                    boolean directory = key(path).isEmpty() || directories.contains(key(path));
                    if (!directory && !files.containsKey(key(path))) return reply.status(STATUS_OBJECT_NAME_NOT_FOUND).build();
                    byte[] file = files.get(key(path));
                    reply.words().putShort((short) (directory ? 0x10 : 0x20)).putInt(0).putInt(file == null ? 0 : file.length).put(new byte[10]);
                    break;
                }
                case 0x00: // CREATE_DIRECTORY
                    directories.add(key(cString(request.array(), bytes + 1)));
                    break;
                case 0x2D: { // OPEN_ANDX: a file on C$, or the svcctl pipe on IPC$
                    String path = cString(request.array(), bytes);
                    String share = trees.get(tid(request));
                    if (share == null) return reply.status(STATUS_BAD_NETWORK_NAME).build();
                    if (share.equals("C$")) files.putIfAbsent(key(path), new byte[0]);
                    else if (!path.toLowerCase().endsWith("svcctl")) return reply.status(STATUS_OBJECT_NAME_NOT_FOUND).build();
                    int fid = nextFid++;
                    fids.put(fid, share.equals("C$") ? key(path) : null);
                    reply.andx().putShort((short) fid).putShort((short) 0).putInt(0).putInt(0).putShort((short) 2)
                            .putShort((short) (share.equals("C$") ? 0 : 2)).putShort((short) 0).putShort((short) 2).putInt(0).putShort((short) 0);
                    break;
                }
                case 0x0B: { // WRITE: file data at an offset
                    int fid = request.getShort(words) & 0xFFFF;
                    int count = request.getShort(words + 2) & 0xFFFF;
                    int offset = request.getInt(words + 4);
                    String path = fids.get(fid);
                    if (path != null) {
                        byte[] old = files.get(path);
                        byte[] grown = Arrays.copyOf(old, Math.max(old.length, offset + count));
                        System.arraycopy(request.array(), bytes + 3, grown, offset, count);
                        files.put(path, grown);
                    }
                    reply.words().putShort((short) count);
                    break;
                }
                case 0x2E: { // READ_ANDX: the rest of a pipe reply
                    int fid = request.getShort(words + 4) & 0xFFFF;
                    int max = request.getShort(words + 10) & 0xFFFF;
                    byte[] pending = pipeOutput.getOrDefault(fid, new byte[0]);
                    int n = Math.min(max, pending.length);
                    pipeOutput.put(fid, Arrays.copyOfRange(pending, n, pending.length));
                    if (pending.length > n) reply.status(STATUS_BUFFER_OVERFLOW);
                    reply.andx().putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) n)
                            .putShort((short) 59).put(new byte[10]);
                    reply.data(Arrays.copyOf(pending, n));
                    break;
                }
                case 0x25: { // TRANSACTION: TransactNmPipe on the svcctl pipe
                    int maxData = request.getShort(words + 6) & 0xFFFF;
                    int dataCount = request.getShort(words + 22) & 0xFFFF;
                    int dataOffset = request.getShort(words + 24) & 0xFFFF;
                    int fid = request.getShort(words + 30) & 0xFFFF;
                    if (!fids.containsKey(fid)) return reply.status(STATUS_INVALID_HANDLE).build();
                    byte[] out = serviceControl.call(Arrays.copyOfRange(request.array(), dataOffset, dataOffset + dataCount));
                    int n = Math.min(maxData, out.length);
                    pipeOutput.put(fid, Arrays.copyOfRange(out, n, out.length));
                    if (out.length > n) reply.status(STATUS_BUFFER_OVERFLOW);
                    reply.words().putShort((short) 0).putShort((short) n).putShort((short) 0).putShort((short) 0)
                            .putShort((short) 56).putShort((short) 0).putShort((short) n).putShort((short) 56)
                            .putShort((short) 0).putShort((short) 0);
                    byte[] data = new byte[1 + n]; // one pad byte puts the data at offset 56
                    System.arraycopy(out, 0, data, 1, n);
                    reply.data(data);
                    break;
                }
                case 0x04: // CLOSE
                    fids.remove(request.getShort(words) & 0xFFFF);
                    break;
                case 0x71: // TREE_DISCONNECT
                    trees.remove(tid(request));
                    break;
                case 0x74: // LOGOFF_ANDX
                    loggedOn = false;
                    reply.andx();
                    break;
                case 0x2B: // ECHO
                    reply.words().putShort((short) 1);
                    reply.data(Arrays.copyOfRange(request.array(), bytes, request.capacity()));
                    break;
                default:
                    return reply.status(STATUS_NOT_SUPPORTED).build();
            }
            return reply.build();
        }

        boolean validLmV2(byte[] lm, String account, String domain) {
            if (lm.length != 24) return false;
            MD4 md4 = new MD4();
            md4.update(state.password.getBytes(StandardCharsets.UTF_16LE));
            HMACT64 hmac = new HMACT64(md4.digest());
            hmac.update(account.toUpperCase().getBytes(StandardCharsets.UTF_16LE));
            hmac.update(domain.toUpperCase().getBytes(StandardCharsets.UTF_16LE));
            hmac = new HMACT64(hmac.digest());
            hmac.update(challenge);
            hmac.update(lm, 16, 8);
            return Arrays.equals(hmac.digest(), Arrays.copyOf(lm, 16));
        }
    }

    static int tid(ByteBuffer request) {
        return request.getShort(24) & 0xFFFF;
    }

    static String key(String path) {
        String p = path.replace('/', '\\');
        while (p.endsWith("\\")) p = p.substring(0, p.length() - 1);
        return (p.isEmpty() || p.startsWith("\\") ? p : "\\" + p).toLowerCase();
    }

    static String cString(byte[] buffer, int at) {
        int end = at;
        while (end < buffer.length && buffer[end] != 0) end++;
        return new String(buffer, at, end - at, StandardCharsets.ISO_8859_1);
    }

    /** An SMB1 reply: the request's header with the reply flag and a status, parameter words, data bytes. */
    private static class Reply {
        final byte[] header = new byte[32];
        final ByteBuffer words = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        byte[] data = new byte[0];

        Reply(ByteBuffer request, int command) {
            System.arraycopy(request.array(), 0, header, 0, 32);
            header[5] = header[6] = header[7] = header[8] = 0;
            header[9] |= (byte) 0x80; // reply
            header[10] &= (byte) ~0x04; // no signature
            header[11] = (byte) ((header[11] | 0x40) & 0x77); // NT status codes; no unicode, no extended security
        }

        Reply status(int status) {
            ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(5, status);
            return this;
        }

        Reply tid(int tid) {
            ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putShort(24, (short) tid);
            return this;
        }

        /** Starts the parameter words of an AndX reply: no further command is chained. */
        ByteBuffer andx() {
            return words.put((byte) 0xFF).put((byte) 0).putShort((short) 0);
        }

        ByteBuffer words() {
            return words;
        }

        void data(byte[] bytes) {
            data = bytes;
        }

        byte[] build() {
            int wordBytes = words.position();
            ByteBuffer out = ByteBuffer.allocate(32 + 1 + wordBytes + 2 + data.length).order(ByteOrder.LITTLE_ENDIAN);
            out.put(header).put((byte) (wordBytes / 2)).put(words.array(), 0, wordBytes).putShort((short) data.length).put(data);
            return out.array();
        }
    }
}
