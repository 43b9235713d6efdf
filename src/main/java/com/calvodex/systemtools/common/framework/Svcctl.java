package com.calvodex.systemtools.common.framework;

import jcifs.dcerpc.DcerpcMessage;
import jcifs.dcerpc.ndr.NdrBuffer;
import jcifs.dcerpc.ndr.NdrException;
import jcifs.dcerpc.ndr.NdrObject;
import jcifs.dcerpc.rpc;

/**
 * Messages of the service control manager interface (svcctl) that are not in ServiceManagerMessages.
 * encode_in writes the input fields in wire order, decode_out reads the reply, and ptype 0 marks a
 * request PDU.
 */
public class Svcctl {

    /**
     * SERVICE_STATUS: seven longs, current_state 1 = stopped, 4 = running.
     */
    public static class service_status extends NdrObject {
        public int service_type;
        public int current_state;
        public int controls_accepted;
        public int win32_exit_code;
        public int service_specific_exit_code;
        public int check_point;
        public int wait_hint;

        @Override
        public void encode(NdrBuffer ndrBuffer) throws NdrException {
            ndrBuffer.align(4);
            ndrBuffer.enc_ndr_long(this.service_type);
            ndrBuffer.enc_ndr_long(this.current_state);
            ndrBuffer.enc_ndr_long(this.controls_accepted);
            ndrBuffer.enc_ndr_long(this.win32_exit_code);
            ndrBuffer.enc_ndr_long(this.service_specific_exit_code);
            ndrBuffer.enc_ndr_long(this.check_point);
            ndrBuffer.enc_ndr_long(this.wait_hint);
        }

        @Override
        public void decode(NdrBuffer ndrBuffer) throws NdrException {
            ndrBuffer.align(4);
            this.service_type = ndrBuffer.dec_ndr_long();
            this.current_state = ndrBuffer.dec_ndr_long();
            this.controls_accepted = ndrBuffer.dec_ndr_long();
            this.win32_exit_code = ndrBuffer.dec_ndr_long();
            this.service_specific_exit_code = ndrBuffer.dec_ndr_long();
            this.check_point = ndrBuffer.dec_ndr_long();
            this.wait_hint = ndrBuffer.dec_ndr_long();
        }
    }

    public static class OpenSCManager extends DcerpcMessage {
        public String machine_name;
        public String database_name;
        public int access_mask;
        public rpc.policy_handle handle;
        public int retval;

        public OpenSCManager(String machineName, String databaseName, int accessMask, rpc.policy_handle handle) {
            this.machine_name = machineName;
            this.database_name = databaseName;
            this.access_mask = accessMask;
            this.handle = handle;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            ndrBuffer.enc_ndr_referent(this.machine_name, 1);
            if (this.machine_name != null) {
                ndrBuffer.enc_ndr_string(this.machine_name);
            }
            ndrBuffer.enc_ndr_referent(this.database_name, 1);
            if (this.database_name != null) {
                ndrBuffer.enc_ndr_string(this.database_name);
            }
            ndrBuffer.enc_ndr_long(this.access_mask);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // The handle is filled in place, so the caller's object holds it afterwards.
            this.handle.decode(ndrBuffer);
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 15;
        }
    }

    public static class OpenService extends DcerpcMessage {
        public rpc.policy_handle scmanager_handle;
        public String service_name;
        public int access_mask;
        public rpc.policy_handle handle;
        public int retval;

        public OpenService(rpc.policy_handle scManagerHandle, String serviceName, int accessMask, rpc.policy_handle handle) {
            this.scmanager_handle = scManagerHandle;
            this.service_name = serviceName;
            this.access_mask = accessMask;
            this.handle = handle;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.scmanager_handle.encode(ndrBuffer);
            // The name is a reference pointer, so its body follows with no referent.
            ndrBuffer.enc_ndr_string(this.service_name);
            ndrBuffer.enc_ndr_long(this.access_mask);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.decode(ndrBuffer);
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 16;
        }
    }

    public static class EnumServicesStatus extends DcerpcMessage {
        public rpc.policy_handle handle;
        public int type;
        public int state;
        public byte[] service;
        public int buf_size;
        public int bytes_needed;
        public int services_returned;
        public int resume_handle;
        public int retval;

        public EnumServicesStatus(rpc.policy_handle handle,
                                  int type,
                                  int state,
                                  int bufSize,
                                  byte[] service,
                                  int bytesNeeded,
                                  int servicesReturned,
                                  int resumeHandle) {
            this.handle = handle;
            this.type = type;
            this.state = state;
            this.buf_size = bufSize;
            this.service = service;
            this.bytes_needed = bytesNeeded;
            this.services_returned = servicesReturned;
            this.resume_handle = resumeHandle;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.type);
            ndrBuffer.enc_ndr_long(this.state);
            ndrBuffer.enc_ndr_long(this.buf_size);
            // The resume handle is a unique pointer that is always present.
            ndrBuffer.enc_ndr_referent(this.resume_handle, 1);
            ndrBuffer.enc_ndr_long(this.resume_handle);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // Same conformant-array layout as ServiceManagerMessages.EnumDependentServices: the bytes are
            // copied into the caller's array, which is allocated only when none was given.
            int _service_ = ndrBuffer.dec_ndr_long();
            int _service_i = ndrBuffer.index;
            ndrBuffer.advance(1 * _service_);
            if (this.service == null) {
                if (_service_ < 0 || _service_ > 0xFFFF)
                    throw new NdrException("invalid array conformance");
                this.service = new byte[_service_];
            }
            NdrBuffer _ndrBuffer = ndrBuffer.derive(_service_i);
            for (int _i = 0; _i < _service_; _i++)
                this.service[_i] = (byte) _ndrBuffer.dec_ndr_small();
            this.bytes_needed = _ndrBuffer.dec_ndr_long();
            this.services_returned = _ndrBuffer.dec_ndr_long();
            int _resume_handle = _ndrBuffer.dec_ndr_long();
            if (_resume_handle != 0) {
                this.resume_handle = _ndrBuffer.dec_ndr_long();
            }
            this.retval = _ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 14;
        }
    }

    /**
     * Creates a service that runs as LocalSystem with no load-order group, tag or dependencies, so
     * those pointers and the password go out as zero referents.
     */
    public static class CreateService extends DcerpcMessage {
        public rpc.policy_handle scmanager_handle;
        public String service_name;
        public String display_name;
        public int access_mask;
        public int service_type;
        public int start_type;
        public int error_control;
        public String binary_path_name;
        public rpc.policy_handle handle;
        public int retval;

        public CreateService(rpc.policy_handle scManagerHandle,
                             String serviceName,
                             String displayName,
                             int accessMask,
                             int serviceType,
                             int startType,
                             int errorControl,
                             String binaryPathName,
                             rpc.policy_handle handle) {
            this.scmanager_handle = scManagerHandle;
            this.service_name = serviceName;
            this.display_name = displayName;
            this.access_mask = accessMask;
            this.service_type = serviceType;
            this.start_type = startType;
            this.error_control = errorControl;
            this.binary_path_name = binaryPathName;
            this.handle = handle;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.scmanager_handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_string(this.service_name);
            ndrBuffer.enc_ndr_referent(this.display_name, 1);
            if (this.display_name != null) {
                ndrBuffer.enc_ndr_string(this.display_name);
            }
            ndrBuffer.enc_ndr_long(this.access_mask);
            ndrBuffer.enc_ndr_long(this.service_type);
            ndrBuffer.enc_ndr_long(this.start_type);
            ndrBuffer.enc_ndr_long(this.error_control);
            ndrBuffer.enc_ndr_string(this.binary_path_name);
            // Load-order group, tag id, dependencies (+ size), start name, password (+ size).
            ndrBuffer.enc_ndr_referent(null, 1);
            ndrBuffer.enc_ndr_referent(null, 1);
            ndrBuffer.enc_ndr_referent(null, 1);
            ndrBuffer.enc_ndr_long(0);
            ndrBuffer.enc_ndr_referent(null, 1);
            ndrBuffer.enc_ndr_referent(null, 1);
            ndrBuffer.enc_ndr_long(0);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // The tag id comes back as a unique pointer before the service handle.
            int _tag_id = ndrBuffer.dec_ndr_long();
            if (_tag_id != 0) {
                ndrBuffer.dec_ndr_long();
            }
            this.handle.decode(ndrBuffer);
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 12;
        }
    }
}
