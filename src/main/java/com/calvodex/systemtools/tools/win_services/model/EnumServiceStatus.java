package com.calvodex.systemtools.tools.win_services.model;

import com.calvodex.systemtools.common.framework.Svcctl;

import jcifs.dcerpc.ndr.NdrBuffer;
import jcifs.dcerpc.ndr.NdrException;
import jcifs.dcerpc.ndr.NdrObject;

/**
 * Decodes one service entry whose name strings lie at the end of the shared reply buffer, filled
 * from the last bytes backwards.
 */
public class EnumServiceStatus extends NdrObject {

    public String service_name;
    public String display_name;
    public Svcctl.service_status status;
    /**
     * Static, so the value carries over between every instance and decode call; only zero restarts
     * from the buffer end.
     */
    public static int str_end_marker;

    @Override
    public void encode(NdrBuffer ndrBuffer) throws NdrException {
        ndrBuffer.align(4);
        ndrBuffer.enc_ndr_string(service_name);
        ndrBuffer.enc_ndr_string(display_name);
        ndrBuffer.enc_ndr_long(status.service_type);
        ndrBuffer.enc_ndr_long(status.current_state);
        ndrBuffer.enc_ndr_long(status.controls_accepted);
        ndrBuffer.enc_ndr_long(status.win32_exit_code);
        ndrBuffer.enc_ndr_long(status.service_specific_exit_code);
        ndrBuffer.enc_ndr_long(status.check_point);
        ndrBuffer.enc_ndr_long(status.wait_hint);
    }

    @Override
    public void decode(NdrBuffer ndrBuffer) throws NdrException {
        // Example: a 200-byte buffer gives a marker of 198. The service name then spans from its
        // offset to 198, and the display name up to the NUL before the service name's offset.
        if(str_end_marker == 0) {
            str_end_marker = ndrBuffer.buf.length - 2;
        }
        ndrBuffer.align(4);

        int svcNameRef = ndrBuffer.dec_ndr_long();
        int displayNameRef = ndrBuffer.dec_ndr_long();

        if(status == null) {
            status = new Svcctl.service_status();
        }

        status.service_type = ndrBuffer.dec_ndr_long();
        status.current_state = ndrBuffer.dec_ndr_long();
        status.controls_accepted = ndrBuffer.dec_ndr_long();
        status.win32_exit_code = ndrBuffer.dec_ndr_long();
        status.service_specific_exit_code = ndrBuffer.dec_ndr_long();
        status.check_point = ndrBuffer.dec_ndr_long();
        status.wait_hint = ndrBuffer.dec_ndr_long();

        if(svcNameRef !=0 ) {
            ndrBuffer = ndrBuffer.deferred;
            try {
                service_name = new String(ndrBuffer.buf, svcNameRef, str_end_marker-svcNameRef, "UTF-16LE");
            } catch (Exception e) {
                service_name = "null";
            }
        }
        if(displayNameRef != 0) {
            NdrBuffer displayNameBuff = ndrBuffer.deferred;
            try {
                display_name = new String(displayNameBuff.buf, displayNameRef, svcNameRef-displayNameRef-2, "UTF-16LE");
            } catch (Exception e) {
                display_name = "null";
            }
        }
        // The next entry's service name is taken to end, with its NUL, where this display name
        // starts.
        str_end_marker = displayNameRef - 2;
    }
}
