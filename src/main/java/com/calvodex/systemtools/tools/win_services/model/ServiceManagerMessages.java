package com.calvodex.systemtools.tools.win_services.model;

import com.calvodex.systemtools.common.framework.Svcctl;

import java.io.UnsupportedEncodingException;

import jcifs.dcerpc.DcerpcMessage;
import jcifs.dcerpc.ndr.NdrBuffer;
import jcifs.dcerpc.ndr.NdrException;
import jcifs.dcerpc.ndr.NdrObject;
import jcifs.dcerpc.rpc;

/**
 * Request messages whose encode_in writes the input fields in wire order and whose decode_out
 * reads the reply. getOpnum gives the operation number the server dispatches on, and ptype 0 marks
 * a request PDU.
 */
public class ServiceManagerMessages {

    public static class StartService extends DcerpcMessage {
        public rpc.policy_handle handle;
        public int num_service_args;
        public String[] service_arg_vectors;
        public int retval;

        public StartService(rpc.policy_handle policyHandle, int numArgs, String[] argVector) {
            this.handle = policyHandle;
            this.num_service_args = numArgs;
            this.service_arg_vectors = argVector;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.num_service_args);
            // Pointer to the argument array. The conformance count, the per-element referents and
            // then the string bodies follow only when the array is non-null, because NDR places
            // pointee data after the pointers at that level.
            ndrBuffer.enc_ndr_referent(this.service_arg_vectors, 1);
            if (this.service_arg_vectors != null) {
                ndrBuffer.enc_ndr_long(this.num_service_args);
                // num_service_args drives both loops, so the array must hold at least that many
                // elements.
                for (int i = 0; i < this.num_service_args; i++) {
                    ndrBuffer.enc_ndr_referent(this.service_arg_vectors[i], 1);
                }
                for (int i = 0; i < this.num_service_args; i++) {
                    // A null element already went out as a zero referent above, so no body is
                    // written for it.
                    if (this.service_arg_vectors[i] != null) {
                        ndrBuffer.enc_ndr_string(this.service_arg_vectors[i]);
                    }
                }
            }
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 19;
        }
    }

    public static class ControlService extends DcerpcMessage {

        public rpc.policy_handle service_handle;
        public int control;
        public int retval;
        public Svcctl.service_status status;
        public ControlService(rpc.policy_handle hService, int controlCode, Svcctl.service_status svcStatus) {
            this.service_handle = hService;
            this.control = controlCode;
            this.status = svcStatus;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.service_handle.encode(ndrBuffer);
            // Only the handle and the control code are sent; status is filled from the reply.
            ndrBuffer.enc_ndr_long(this.control);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // The status structure comes before the return code in the reply. status must be
            // non-null, since it is decoded in place rather than allocated.
            this.status.decode(ndrBuffer);
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 1;
        }
    }

    public static class EnumDependentServices extends DcerpcMessage {
        public rpc.policy_handle handle;
        public int state;
        public byte[] service;
        public int buf_size;
        public int bytes_needed;
        public int services_returned;
        public int retval;
        public EnumDependentServices(rpc.policy_handle handle,
                                     int svcState,
                                     byte[] svcArr,
                                     int bufSize,
                                     int bytesNeeded,
                                     int servicesReturned) {
            this.handle = handle;
            this.state = svcState;
            this.service = svcArr;
            this.buf_size = bufSize;
            this.bytes_needed = bytesNeeded;
            this.services_returned = servicesReturned;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.state);
            // buf_size tells the server how many bytes the caller can accept; bytes_needed in the
            // reply reports the size required.
            ndrBuffer.enc_ndr_long(this.buf_size);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // Conformance count: the number of bytes in the returned array.
            int _service_ = ndrBuffer.dec_ndr_long();
            int _service_i = ndrBuffer.index;
            // Skip the main buffer past the array, then read the bytes through a buffer derived at
            // the saved start index. That buffer ends right after them for the trailing fields.
            ndrBuffer.advance(1 * _service_);
            if (this.service == null) {
                // The 0..0xFFFF bound is checked only when allocating. A caller-supplied array
                // must already hold at least the count, or the copy loop throws
                // ArrayIndexOutOfBoundsException.
                if (_service_ < 0 || _service_ > 0xFFFF)
                    throw new NdrException("invalid array conformance");
                this.service = new byte[_service_];
            }
            NdrBuffer _ndrBuffer = ndrBuffer.derive(_service_i);
            for (int _i = 0; _i < _service_; _i++)
                this.service[_i] = (byte) _ndrBuffer.dec_ndr_small();
            // These longs are read from the derived buffer, so their position depends on the array
            // length just consumed.
            this.bytes_needed = _ndrBuffer.dec_ndr_long();
            this.services_returned = _ndrBuffer.dec_ndr_long();
            this.retval = _ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 13;
        }
    }

    public static class QueryServiceConfig2 extends DcerpcMessage {
        public rpc.policy_handle handle;
        public int info_level;
        public byte[] service;
        public int buf_size;
        public int bytes_needed;
        public int retval;
        public QueryServiceConfig2(rpc.policy_handle policyHandle, int dwInfoLevel, byte[] buff, int size, int bytesNeeded) {
            this.handle = policyHandle;
            this.info_level = dwInfoLevel;
            this.service = buff;
            this.buf_size = size;
            this.bytes_needed = bytesNeeded;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.info_level);
            ndrBuffer.enc_ndr_long(this.buf_size);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // Same conformant-array layout as EnumDependentServices, with no services count after
            // the array.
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
            this.retval = _ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 39;
        }
    }

    public static class QueryServiceConfig extends DcerpcMessage {
        public rpc.policy_handle handle;
        public byte[] service;
        public int buf_size;
        public int bytes_needed;
        public int retval;
        public QueryServiceConfig(rpc.policy_handle serviceHandle,
                                  byte[] svcArray,
                                  int bufSize,
                                  int bytesNeeded) {
            this.handle = serviceHandle;
            this.service = svcArray;
            this.buf_size = bufSize;
            this.bytes_needed = bytesNeeded;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.buf_size);
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // The structure comes with no conformance count in front: its 36 fixed bytes, then the
            // bodies of its non-null strings. All of it is copied, so that ServiceConfiguration
            // decodes the strings from the copy; a supplied array too short for it (Windows counts
            // bytes_needed in its own layout, not the wire's) is replaced by one that fits.
            int start = ndrBuffer.index;
            new ServiceConfiguration().decode(ndrBuffer);
            if (this.service == null || this.service.length < ndrBuffer.index - start) {
                this.service = new byte[ndrBuffer.index - start];
            }
            System.arraycopy(ndrBuffer.buf, start, this.service, 0, ndrBuffer.index - start);
            this.bytes_needed = ndrBuffer.dec_ndr_long();
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 17;
        }
    }

    public static class ChangeServiceConfig extends DcerpcMessage {
        public rpc.policy_handle handle;
        public int service_type;
        public int start_type;
        public int error_control;
        public String binary_path_name;
        public String load_order_group;
        public int tag_id;
        public String dependencies;
        public String service_start_name;
        public String password;
        public String displayname;
        /**
         * The constructor always sets these six to null, so encode_in sends each as a zero
         * referent with no string body.
         */
        public String binary_path_name1, load_order_group1, dependencies1, service_start_name1, password1, displayname1;
        public int retval;
        public ChangeServiceConfig(rpc.policy_handle policyHandle,
                                   int dwServiceType,
                                   int dwStartType,
                                   int dwErrorControl,
                                   String lpBinaryPathName,
                                   String lpLoadOrderGroup,
                                   int lpdwTagId,
                                   String lpDependencies,
                                   String lpServiceStartName,
                                   String lpPassword,
                                   String lpDisplayName,
                                   String lpBinaryPathName1,
                                   String lpLoadOrderGroup1,
                                   String lpDependencies1,
                                   String lpServiceStartName1,
                                   String lpPassword1,
                                   String lpDisplayName1) {
            this.handle = policyHandle;
            this.service_type = dwServiceType;
            this.start_type = dwStartType;
            this.error_control = dwErrorControl;
            this.binary_path_name = lpBinaryPathName;
            this.load_order_group = lpLoadOrderGroup;
            this.tag_id = lpdwTagId;
            this.dependencies = lpDependencies;
            this.service_start_name = lpServiceStartName;
            this.password = lpPassword;
            this.displayname = lpDisplayName;
            this.binary_path_name1 = null;
            this.load_order_group1 = null;
            this.dependencies1 = null;
            this.service_start_name1 = null;
            this.password1 = null;
            this.displayname1 = null;
            ptype = 0;
        }

        @Override
        public void encode_in(NdrBuffer ndrBuffer) throws NdrException {
            this.handle.encode(ndrBuffer);
            ndrBuffer.enc_ndr_long(this.service_type);
            ndrBuffer.enc_ndr_long(this.start_type);
            ndrBuffer.enc_ndr_long(this.error_control);
            // Each optional string is a referent followed at once by its body when non-null; the
            // field order here is the wire order.
            ndrBuffer.enc_ndr_referent(this.binary_path_name, 1);
            if (this.binary_path_name != null) {
                ndrBuffer.enc_ndr_string(this.binary_path_name);
            }
            ndrBuffer.enc_ndr_referent(this.load_order_group, 1);
            if (this.load_order_group != null) {
                ndrBuffer.enc_ndr_string(this.load_order_group);
            }
            ndrBuffer.enc_ndr_referent(this.dependencies, 1);
            if (this.dependencies != null) {
                ndrBuffer.enc_ndr_string(this.dependencies);
            }
            ndrBuffer.enc_ndr_referent(this.service_start_name, 1);
            if (this.service_start_name != null) {
                ndrBuffer.enc_ndr_string(this.service_start_name);
            }
            ndrBuffer.enc_ndr_referent(this.password, 1);
            if (this.password != null) {
                ndrBuffer.enc_ndr_string(this.password);
            }
            ndrBuffer.enc_ndr_referent(this.displayname, 1);
            if (this.displayname != null) {
                ndrBuffer.enc_ndr_string(this.displayname);
            }
            ndrBuffer.enc_ndr_referent(this.binary_path_name1, 1);
            if (this.binary_path_name1 != null) {
                ndrBuffer.enc_ndr_string(this.binary_path_name1);
            }
            ndrBuffer.enc_ndr_referent(this.load_order_group1, 1);
            if (this.load_order_group1 != null) {
                ndrBuffer.enc_ndr_string(this.load_order_group1);
            }
            ndrBuffer.enc_ndr_referent(this.dependencies1, 1);
            if (this.dependencies1 != null) {
                ndrBuffer.enc_ndr_string(this.dependencies1);
            }
            ndrBuffer.enc_ndr_referent(this.service_start_name1, 1);
            if (this.service_start_name1 != null) {
                ndrBuffer.enc_ndr_string(this.service_start_name1);
            }
            ndrBuffer.enc_ndr_referent(this.password1, 1);
            if (this.password1 != null) {
                ndrBuffer.enc_ndr_string(this.password1);
            }
            ndrBuffer.enc_ndr_referent(this.displayname1, 1);
            if (this.displayname1 != null) {
                ndrBuffer.enc_ndr_string(this.displayname1);
            }
        }

        @Override
        public void decode_out(NdrBuffer ndrBuffer) throws NdrException {
            // The reply carries the tag id before the return code.
            this.tag_id = ndrBuffer.dec_ndr_long();
            this.retval = ndrBuffer.dec_ndr_long();
        }

        @Override
        public int getOpnum() {
            return 11;
        }
    }

    /**
     * Holds one optional description string from a reply.
     */
    public static class ServiceDescription extends NdrObject {
        public String description;
        @Override
        public void encode(NdrBuffer ndrBuffer) throws NdrException {
            ndrBuffer.enc_ndr_string(this.description);
        }

        @Override
        public void decode(NdrBuffer ndrBuffer) throws NdrException {
            // descRef is used as a byte offset into the deferred buffer, and the description runs
            // from there to its NUL terminator, or to the buffer end without one.
            int descRef = ndrBuffer.dec_ndr_long();
            if(descRef != 0) {
                NdrBuffer descBuffer = ndrBuffer.deferred;
                int descEnd = descRef;
                while (descEnd + 1 < descBuffer.buf.length && (descBuffer.buf[descEnd] != 0 || descBuffer.buf[descEnd + 1] != 0)) descEnd += 2;
                try {
                    this.description = new String(descBuffer.buf, descRef, descEnd-descRef, "UTF-16LE");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fixed part of a service configuration, with five optional strings.
     */
    public static class ServiceConfiguration extends NdrObject {
        public int service_type;
        public int start_type;
        public int error_control;
        public String binary_pathname;
        public String load_ordergroup;
        public int tag_id;
        public String dependencies;
        public String service_startname;
        public String display_name;

        @Override
        public void encode(NdrBuffer ndrBuffer) throws NdrException {
            ndrBuffer.align(4);
            ndrBuffer.enc_ndr_long(this.service_type);
            ndrBuffer.enc_ndr_long(this.start_type);
            ndrBuffer.enc_ndr_long(this.error_control);
            ndrBuffer.enc_ndr_string(this.binary_pathname);
            ndrBuffer.enc_ndr_string(this.load_ordergroup);
            ndrBuffer.enc_ndr_long(this.tag_id);
            ndrBuffer.enc_ndr_string(this.dependencies);
            ndrBuffer.enc_ndr_string(this.service_startname);
            ndrBuffer.enc_ndr_string(this.display_name);
        }

        @Override
        public void decode(NdrBuffer ndrBuffer) throws NdrException {
            // All fixed fields and pointer referents come first, in declaration order; the string
            // bodies follow in the same order.
            ndrBuffer.align(4);
            this.service_type = ndrBuffer.dec_ndr_long();
            this.start_type = ndrBuffer.dec_ndr_long();
            this.error_control = ndrBuffer.dec_ndr_long();
            int _binary_pathname = ndrBuffer.dec_ndr_long();
            int _load_ordergroup = ndrBuffer.dec_ndr_long();
            this.tag_id = ndrBuffer.dec_ndr_long();
            int _dependencies = ndrBuffer.dec_ndr_long();
            int _service_startname = ndrBuffer.dec_ndr_long();
            int _display_name = ndrBuffer.dec_ndr_long();
            // Each non-zero referent steps to the next deferred buffer before reading. A zero
            // referent leaves its field as it was and does not step.
            if (_binary_pathname != 0) {
                ndrBuffer = ndrBuffer.deferred;
                this.binary_pathname = ndrBuffer.dec_ndr_string();
            }
            if (_load_ordergroup != 0) {
                ndrBuffer = ndrBuffer.deferred;
                this.load_ordergroup = ndrBuffer.dec_ndr_string();
            }
            if (_dependencies != 0) {
                ndrBuffer = ndrBuffer.deferred;
                this.dependencies = ndrBuffer.dec_ndr_string();
            }
            if (_service_startname != 0) {
                ndrBuffer = ndrBuffer.deferred;
                this.service_startname = ndrBuffer.dec_ndr_string();
            }
            if (_display_name != 0) {
                ndrBuffer = ndrBuffer.deferred;
                this.display_name = ndrBuffer.dec_ndr_string();
            }
        }
    }
}
