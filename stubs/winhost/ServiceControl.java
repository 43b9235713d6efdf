/*
 * Stand-in for a remote Windows computer (see WindowsHost): its service control manager, the svcctl
 * DCE/RPC interface (367abb81-9844-35f1-ad32-98f038001003 v2.0) as the app's calls use it over the
 * \svcctl pipe: bind, and the operations 1, 11-17, 19 and 39 with Windows' reply layouts and codes.
 */
package winhost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.dcerpc.ndr.NdrBuffer;
import jcifs.dcerpc.ndr.NdrException;

/**
 * Answers svcctl traffic given as raw DCE/RPC PDUs: a bind is acknowledged at once, each request
 * goes by opnum to serve, which decodes NDR arguments and writes the reply stub, and fragments
 * splits that stub into response PDUs. The handle table ties handles to service names across
 * calls, and services live in the host's state.
 */
class ServiceControl {
    static final int ERROR_INSUFFICIENT_BUFFER = 122, ERROR_MORE_DATA = 234,
            ERROR_SERVICE_ALREADY_RUNNING = 1056, ERROR_SERVICE_DISABLED = 1058, ERROR_SERVICE_DOES_NOT_EXIST = 1060,
            ERROR_SERVICE_NOT_ACTIVE = 1062, ERROR_SERVICE_EXISTS = 1073;
    private static final int MAX_FRAGMENT = 4280;

    private final WindowsHost host;
    /** Open handles: the key is the handle's 16 uuid bytes, the value the service name ("" = the manager). */
    private final Map<String, String> handles = new HashMap<>();
    private int nextHandle = 1;

    ServiceControl(WindowsHost host) {
        this.host = host;
    }

    /** One request PDU in, the reply PDU(s) out. */
    synchronized byte[] call(byte[] pdu) {
        NdrBuffer in = new NdrBuffer(pdu, 0);
        int ptype = pdu[2];
        int callId = little(pdu, 12);
        byte[] reply = new byte[8192];
        NdrBuffer out = new NdrBuffer(reply, 0);
        // Any bind is accepted without checking the interface offered, unlike Windows, which
        // rejects an abstract syntax it does not serve.
        if (ptype == 11) { // bind → bind_ack
            out.setIndex(16);
            out.enc_ndr_short(MAX_FRAGMENT);
            out.enc_ndr_short(MAX_FRAGMENT);
            out.enc_ndr_long(0x53f0);
            out.enc_ndr_short(0); // no secondary address
            out.align(4);
            out.enc_ndr_small(1);
            out.align(4);
            out.enc_ndr_short(0); // acceptance
            out.enc_ndr_short(0);
            System.arraycopy(pdu, 24 + 4 + 4 + 20, reply, out.getIndex(), 20); // the transfer syntax offered
            return header(reply, 12, 3, out.getIndex() + 20, callId);
        }
        in.setIndex(22);
        int opnum = in.dec_ndr_short();
        out.setIndex(24);
        try {
            serve(opnum, in, out);
        } catch (RuntimeException | NdrException e) {
            // A bad handle also ends here as a fault, whereas Windows answers a bad handle with
            // ERROR_INVALID_HANDLE in the reply.
            out.setIndex(24);
            out.enc_ndr_long(0x1c010002); // nca_op_rng_error
            return header(reply, 3, 3, out.getIndex(), callId);
        }
        return fragments(reply, out.getIndex() - 24, callId);
    }

    private void serve(int opnum, NdrBuffer in, NdrBuffer out) throws NdrException {
        switch (opnum) {
            case 15: { // OpenSCManagerW
                // Machine name, database and access mask are ignored and the open always succeeds,
                // unlike Windows, which checks the caller's access.
                if (in.dec_ndr_long() != 0) in.dec_ndr_string();
                if (in.dec_ndr_long() != 0) in.dec_ndr_string();
                handle(out, "");
                out.enc_ndr_long(0);
                break;
            }
            case 16: { // OpenServiceW
                readHandle(in);
                WindowsHost.Service service = host.service(trim(in.dec_ndr_string()));
                handle(out, service == null ? null : service.name);
                out.enc_ndr_long(service == null ? ERROR_SERVICE_DOES_NOT_EXIST : 0);
                break;
            }
            case 12: { // CreateServiceW
                readHandle(in);
                String name = in.dec_ndr_string();
                String display = in.dec_ndr_long() != 0 ? in.dec_ndr_string() : name;
                in.dec_ndr_long(); // access
                in.dec_ndr_long(); // type
                int startType = in.dec_ndr_long();
                in.dec_ndr_long(); // error control
                String path = in.dec_ndr_string();
                out.enc_ndr_long(0); // no tag
                if (host.service(name) != null) {
                    handle(out, null);
                    out.enc_ndr_long(ERROR_SERVICE_EXISTS);
                    break;
                }
                WindowsHost.Service service = new WindowsHost.Service();
                service.name = name;
                service.displayName = display;
                service.startType = startType;
                service.path = path;
                host.state.services.add(service);
                handle(out, name);
                out.enc_ndr_long(0);
                break;
            }
            case 14: { // EnumServicesStatusW: all services
                readHandle(in);
                // The type and state filters and the resume handle are ignored, so every service
                // is listed, unlike Windows, which filters by both.
                in.dec_ndr_long(); // type
                in.dec_ndr_long(); // state
                enumReply(out, host.state.services, in.dec_ndr_long(), true);
                break;
            }
            case 13: { // EnumDependentServicesW: the services that depend on this one
                WindowsHost.Service parent = service(in);
                int state = in.dec_ndr_long();
                List<WindowsHost.Service> dependents = new ArrayList<>();
                for (WindowsHost.Service s : host.state.services) {
                    boolean depends = s.dependencies.stream().anyMatch(d -> d.equalsIgnoreCase(parent.name));
                    if (depends && (state == 3 || (state == 1) == (s.state == 4))) dependents.add(s);
                }
                enumReply(out, dependents, in.dec_ndr_long(), false);
                break;
            }
            case 17: { // QueryServiceConfigW: QUERY_SERVICE_CONFIGW's 36 fixed bytes, then the bodies of its strings
                WindowsHost.Service service = service(in);
                int size = in.dec_ndr_long();
                StringBuilder dependencies = new StringBuilder(); // a '/' ends each name, as Windows sends them
                for (String name : service.dependencies) dependencies.append(name).append('/');
                // binary path, load-order group, dependencies, start name, display name
                String[] strings = {service.path, "", dependencies.length() == 0 ? "/" : dependencies.toString(), "LocalSystem", display(service)};
                int needed = 36; // the size of the structure on the wire
                for (String text : strings) needed = ((needed + 3) & ~3) + 12 + 2 * (text.length() + 1);
                // Service type, error control and tag are fixed here, and the group is always
                // empty and the account LocalSystem, while Windows returns each service's
                // configured values.
                int[] config = {0x10, service.startType, 1, 1, 1, 0, 1, 1, 1};
                for (int value : config) out.enc_ndr_long(size >= needed ? value : 0);
                if (size >= needed) for (String text : strings) out.enc_ndr_string(text);
                out.enc_ndr_long(needed);
                out.enc_ndr_long(size >= needed ? 0 : ERROR_INSUFFICIENT_BUFFER);
                break;
            }
            case 39: { // QueryServiceConfig2W, level 1: SERVICE_DESCRIPTIONW
                WindowsHost.Service service = service(in);
                in.dec_ndr_long(); // level
                int size = in.dec_ndr_long();
                byte[] text = service.description == null ? new byte[0] : (service.description + "\0").getBytes(StandardCharsets.UTF_16LE);
                int needed = 4 + text.length;
                byte[] buffer = new byte[size];
                if (size >= needed) {
                    if (text.length > 0) buffer[0] = 4;
                    System.arraycopy(text, 0, buffer, 4, text.length);
                }
                bytes(out, buffer);
                out.enc_ndr_long(needed);
                out.enc_ndr_long(size >= needed ? 0 : ERROR_INSUFFICIENT_BUFFER);
                break;
            }
            case 11: { // ChangeServiceConfigW: only the start type changes (-1 keeps a value)
                WindowsHost.Service service = service(in);
                in.dec_ndr_long();
                int startType = in.dec_ndr_long();
                if (startType != -1) {
                    service.startType = startType;
                    host.log("service " + service.name + " startup type " + startType);
                }
                out.enc_ndr_long(0);
                out.enc_ndr_long(0);
                break;
            }
            case 19: { // StartServiceW; the agent's service gets the phone's address and port
                WindowsHost.Service service = service(in);
                int argc = in.dec_ndr_long();
                List<String> args = new ArrayList<>();
                if (in.dec_ndr_long() != 0) {
                    in.dec_ndr_long();
                    int[] referents = new int[argc];
                    for (int i = 0; i < argc; i++) referents[i] = in.dec_ndr_long();
                    for (int i = 0; i < argc; i++) if (referents[i] != 0) args.add(in.dec_ndr_string());
                }
                int code = service.startType == 4 ? ERROR_SERVICE_DISABLED : service.state == 4 ? ERROR_SERVICE_ALREADY_RUNNING : 0;
                if (code == 0) {
                    // The state jumps straight to running, whereas Windows reports start pending
                    // until the service's program says it runs.
                    service.state = 4;
                    host.log("service " + service.name + " started");
                    if (args.size() == 2) Agent.start(host, service, args.get(0), Integer.parseInt(args.get(1)));
                }
                out.enc_ndr_long(code);
                break;
            }
            case 1: { // ControlService: stop
                WindowsHost.Service service = service(in);
                // The control code is never read, so any control stops the service, and running
                // dependents do not block it as they do on Windows.
                int code = service.startType == 4 ? ERROR_SERVICE_DISABLED : service.state != 4 ? ERROR_SERVICE_NOT_ACTIVE : 0;
                if (code == 0) {
                    service.state = 1;
                    host.log("service " + service.name + " stopped");
                    Agent.stop(host, service);
                }
                status(out, service);
                out.enc_ndr_long(code);
                break;
            }
            default:
                throw new IllegalArgumentException("opnum " + opnum);
        }
    }

    /**
     * ENUM_SERVICE_STATUSW records from offset 0, 36 bytes each; their strings packed backwards from the
     * buffer's end: the first service's name last, its display name before it, then the next service's.
     */
    private void enumReply(NdrBuffer out, List<WindowsHost.Service> services, int size, boolean moreDataCode) {
        int needed = 0;
        for (WindowsHost.Service s : services) needed += 36 + 2 * (s.name.length() + 1) + 2 * (display(s).length() + 1);
        byte[] buffer = new byte[size];
        // When the buffer is short no records are written and the count is zero, whereas Windows
        // returns the entries that fit along with ERROR_MORE_DATA.
        if (size >= needed && needed > 0) {
            NdrBuffer records = new NdrBuffer(buffer, 0);
            int end = needed;
            for (WindowsHost.Service s : services) {
                int name = end - 2 * (s.name.length() + 1);
                int display = name - 2 * (display(s).length() + 1);
                utf16(buffer, name, s.name);
                utf16(buffer, display, display(s));
                end = display;
                records.enc_ndr_long(name);
                records.enc_ndr_long(display);
                status(records, s);
            }
        }
        bytes(out, buffer);
        out.enc_ndr_long(needed);
        boolean fits = size >= needed;
        out.enc_ndr_long(fits ? services.size() : 0);
        if (moreDataCode) {
            out.enc_ndr_long(1); // resume handle (unique)
            out.enc_ndr_long(0);
        }
        out.enc_ndr_long(fits ? 0 : ERROR_MORE_DATA);
    }

    private static String display(WindowsHost.Service s) {
        return s.displayName == null ? s.name : s.displayName;
    }

    private static void utf16(byte[] buffer, int at, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, buffer, at, bytes.length);
    }

    private static void status(NdrBuffer out, WindowsHost.Service s) {
        int[] values = {0x10, s.state, s.state == 4 ? 1 : 0, 0, 0, 0, 0};
        for (int value : values) out.enc_ndr_long(value);
    }

    private static void bytes(NdrBuffer out, byte[] bytes) {
        out.enc_ndr_long(bytes.length);
        System.arraycopy(bytes, 0, out.getBuffer(), out.getIndex(), bytes.length);
        out.advance(bytes.length);
        out.align(4);
    }

    /** Writes a new policy handle for the service name (null: a zero handle). */
    private void handle(NdrBuffer out, String name) {
        out.enc_ndr_long(0);
        int at = out.getIndex();
        out.advance(16);
        if (name != null) {
            int id = nextHandle++;
            out.getBuffer()[at] = (byte) id;
            out.getBuffer()[at + 1] = (byte) (id >> 8);
            out.getBuffer()[at + 15] = 0x57;
            handles.put(key(out.getBuffer(), at), name);
        }
    }

    private static void readHandle(NdrBuffer in) {
        in.dec_ndr_long();
        in.advance(16);
    }

    private WindowsHost.Service service(NdrBuffer in) {
        in.dec_ndr_long();
        String name = handles.get(key(in.getBuffer(), in.getIndex()));
        in.advance(16);
        WindowsHost.Service service = name == null ? null : host.service(name);
        if (service == null) throw new IllegalStateException("no such service handle");
        return service;
    }

    private static String key(byte[] buffer, int at) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(buffer[at + i]).append(',');
        return key.toString();
    }

    private static String trim(String name) {
        int nul = name.indexOf('\0');
        return nul < 0 ? name : name.substring(0, nul);
    }

    private static int little(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    /** Writes the 16-byte PDU header; returns the PDU. */
    private static byte[] header(byte[] pdu, int ptype, int flags, int length, int callId) {
        pdu[0] = 5;
        pdu[1] = 0;
        pdu[2] = (byte) ptype;
        pdu[3] = (byte) flags;
        pdu[4] = 0x10; // little-endian, ASCII, IEEE
        pdu[8] = (byte) length;
        pdu[9] = (byte) (length >> 8);
        pdu[12] = (byte) callId;
        pdu[13] = (byte) (callId >> 8);
        pdu[14] = (byte) (callId >> 16);
        pdu[15] = (byte) (callId >> 24);
        if (ptype == 3 || ptype == 2) {
            int hint = length - 24;
            pdu[16] = (byte) hint;
            pdu[17] = (byte) (hint >> 8);
        }
        return java.util.Arrays.copyOf(pdu, length);
    }

    /** The response stub (at 24 in reply) as one or more response PDUs of at most MAX_FRAGMENT bytes. */
    private static byte[] fragments(byte[] reply, int stubLength, int callId) {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        int chunk = MAX_FRAGMENT - 24;
        for (int off = 0; off < stubLength || off == 0; off += chunk) {
            int n = Math.min(chunk, stubLength - off);
            byte[] pdu = new byte[24 + n];
            System.arraycopy(reply, 24 + off, pdu, 24, n);
            int flags = (off == 0 ? 1 : 0) | (off + n >= stubLength ? 2 : 0);
            byte[] fragment = header(pdu, 2, flags, 24 + n, callId);
            int hint = stubLength - off;
            fragment[16] = (byte) hint;
            fragment[17] = (byte) (hint >> 8);
            all.write(fragment, 0, fragment.length);
            if (n == 0) break;
        }
        return all.toByteArray();
    }
}
