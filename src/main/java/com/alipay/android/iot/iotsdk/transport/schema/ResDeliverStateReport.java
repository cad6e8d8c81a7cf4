/*
 * Defines a compact binary message that reports how far a task's delivery has progressed, built on
 * the lite protobuf runtime. The message has five fields: a state enum, two integer codes and two
 * strings. It comes with a copy-on-write Builder and the DeliverState enum that maps state
 * numbers. Callers build a report through newBuilder() and serialize it with writeTo; receivers
 * rebuild it with parseFrom, which hands the bytes to the runtime and ends in the
 * MERGE_FROM_STREAM branch of dynamicMethod. Fields at their default value are left off the wire,
 * and the shared immutable DEFAULT_INSTANCE serves as the empty message and as the template for
 * new instances, builders and the parser.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the message, its read interface and the enum; the private constructor keeps it from
 * being instantiated.
 */
public final class ResDeliverStateReport {
    private ResDeliverStateReport() {
    }

    /**
     * No extension fields are declared in this holder, so the registry is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {

    }

    /**
     * Read-only view shared by the message and its Builder, so code that only reads a report can
     * accept either one.
     */
    public interface ResDeliverStateEventReportOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * @return The enum numeric value on the wire for deliverState.
         */
        int getDeliverStateValue();

        /**
         * @return The deliverState.
         */
        DeliverState getDeliverState();

        /**
         * @return The status.
         */
        int getStatus();

        /**
         * @return The flag.
         */
        int getFlag();

        /**
         * @return The taskId.
         */
        String getTaskId();

        /**
         * @return The bytes for taskId.
         */
        ByteString
        getTaskIdBytes();

        /**
         * @return The msg.
         */
        String getMsg();

        /**
         * @return The bytes for msg.
         */
        ByteString
        getMsgBytes();
    }

    /**
     * Its setters are private and reached only through Builder, which copies before writing. Field
     * numbers 1 to 5 declared here must match the tags decoded in the MERGE_FROM_STREAM case of
     * dynamicMethod.
     */
    public  static final class ResDeliverStateEventReport extends
            GeneratedMessageLite<ResDeliverStateEventReport, ResDeliverStateEventReport.Builder> implements
            ResDeliverStateEventReportOrBuilder {
        /**
         * Strings start empty instead of null; writeTo, getSerializedSize and the VISIT case call
         * isEmpty() on them and would fail on null.
         */
        private ResDeliverStateEventReport() {
            taskId_ = "";
            msg_ = "";
        }

        public static final int DELIVERSTATE_FIELD_NUMBER = 1;
        /**
         * Holds the raw wire number, not the enum constant, so a number this enum doesn't list
         * survives a parse and re-serialize unchanged.
         */
        private int deliverState_;

        @Override
        public int getDeliverStateValue() {
            return deliverState_;
        }

        @Override
        public DeliverState getDeliverState() {
            // Numbers outside 0..9 map to UNRECOGNIZED instead of null; for example a stored 12
            // gives UNRECOGNIZED here while getDeliverStateValue() still returns 12.
            DeliverState result =
                    DeliverState.forNumber(deliverState_);
            return result == null ? DeliverState.UNRECOGNIZED : result;
        }

        private void setDeliverStateValue(int value) {
            deliverState_ = value;
        }

        /**
         * Passing UNRECOGNIZED throws IllegalArgumentException from getNumber(), so only listed
         * states can be set through the enum; setDeliverStateValue takes raw numbers.
         */
        private void setDeliverState(DeliverState value) {
            if (value == null) {
                throw new NullPointerException();
            }
            deliverState_ = value.getNumber();

        }

        /**
         * Zero is UNKNOWN, the value writeTo skips, so a cleared state is not written at all.
         */
        private void clearDeliverState() {

            deliverState_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;

        @Override
        public int getStatus() {
            return status_;
        }

        private void setStatus(int value) {

            status_ = value;
        }

        private void clearStatus() {

            status_ = 0;
        }

        public static final int FLAG_FIELD_NUMBER = 3;
        private int flag_;

        @Override
        public int getFlag() {
            return flag_;
        }

        private void setFlag(int value) {

            flag_ = value;
        }

        private void clearFlag() {

            flag_ = 0;
        }

        public static final int TASKID_FIELD_NUMBER = 4;
        private String taskId_;

        @Override
        public String getTaskId() {
            return taskId_;
        }

        @Override
        public ByteString
        getTaskIdBytes() {
            // Encodes a new ByteString on every call, so callers reading it in a loop pay the
            // UTF-8 encoding each time.
            return ByteString.copyFromUtf8(taskId_);
        }

        private void setTaskId(
                String value) {
            // Null is rejected so taskId_ keeps the never-null rule the serializer relies on;
            // clearTaskId is the way to reset it.
            if (value == null) {
                throw new NullPointerException();
            }

            taskId_ = value;
        }

        private void clearTaskId() {

            // The default instance's taskId is the empty string set in the constructor, so this
            // returns the field to its unwritten state.
            taskId_ = getDefaultInstance().getTaskId();
        }

        private void setTaskIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that aren't valid UTF-8 are rejected here before assignment, leaving taskId_
            // unchanged on failure; parsing applies the same rule through readStringRequireUtf8.
            checkByteStringIsUtf8(value);

            taskId_ = value.toStringUtf8();
        }

        public static final int MSG_FIELD_NUMBER = 5;
        private String msg_;

        @Override
        public String getMsg() {
            return msg_;
        }

        @Override
        public ByteString
        getMsgBytes() {
            // As with getTaskIdBytes, a fresh UTF-8 encoding is made on each call.
            return ByteString.copyFromUtf8(msg_);
        }

        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }

        private void clearMsg() {

            // Resets to the empty string held by the default instance, which writeTo then leaves
            // out.
            msg_ = getDefaultInstance().getMsg();
        }

        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 check as setTaskIdBytes; invalid input leaves msg_ as it was.
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        /**
         * Writes fields in ascending number order and skips each one holding its default (0 or
         * empty), following proto3 rules. For example, a report with state DOWNLOADING (4) and
         * nothing else writes just two bytes: tag 8, then 4. Unknown fields kept from parsing are
         * appended last so they pass through unchanged.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (deliverState_
                    != DeliverState.UNKNOWN.getNumber()) {
                output.writeEnum(1, deliverState_);
            }
            if (status_ != 0) {
                output.writeInt32(2, status_);
            }
            if (flag_ != 0) {
                output.writeInt32(3, flag_);
            }
            if (!taskId_.isEmpty()) {
                output.writeString(4, getTaskId());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first call. The cached size stays valid
            // because the Builder copies a built instance before changing it.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each check must mirror writeTo exactly; if one side counted a field the other
            // skipped, length-prefixed output would carry a wrong length.
            if (deliverState_
                    != DeliverState.UNKNOWN.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, deliverState_);
            }
            if (status_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, status_);
            }
            if (flag_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, flag_);
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getTaskId());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getMsg());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload reads through DEFAULT_INSTANCE as the template and returns a
         * new message. Malformed bytes end in InvalidProtocolBufferException, and stream overloads
         * can also throw IOException.
         */
        public static ResDeliverStateEventReport parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResDeliverStateEventReport parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResDeliverStateEventReport parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResDeliverStateEventReport parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResDeliverStateEventReport parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResDeliverStateEventReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResDeliverStateEventReport parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResDeliverStateEventReport parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several reports
         * can be read one after another from one stream.
         */
        public static ResDeliverStateEventReport parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ResDeliverStateEventReport parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResDeliverStateEventReport parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResDeliverStateEventReport parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start from the default instance; the prototype overload starts from the given
         * report's values instead.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ResDeliverStateEventReport prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Each setter calls copyOnWrite() before touching instance, so a message already returned
         * by build() isn't changed by later setter calls on the same builder.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResDeliverStateEventReport, Builder> implements
                ResDeliverStateEventReportOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getDeliverStateValue() {
                return instance.getDeliverStateValue();
            }

            /**
             * Stores any int without checking it against DeliverState, unlike setDeliverState.
             */
            public Builder setDeliverStateValue(int value) {
                copyOnWrite();
                instance.setDeliverStateValue(value);
                return this;
            }

            @Override
            public DeliverState getDeliverState() {
                return instance.getDeliverState();
            }

            public Builder setDeliverState(DeliverState value) {
                copyOnWrite();
                instance.setDeliverState(value);
                return this;
            }

            public Builder clearDeliverState() {
                copyOnWrite();
                instance.clearDeliverState();
                return this;
            }

            @Override
            public int getStatus() {
                return instance.getStatus();
            }

            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            @Override
            public int getFlag() {
                return instance.getFlag();
            }

            public Builder setFlag(int value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }

            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }

            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }

            @Override
            public ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }

            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }

            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }

            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            @Override
            public String getMsg() {
                return instance.getMsg();
            }

            @Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }

            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }
        }
        /**
         * Single entry point the lite runtime calls for creation, merging, parsing and parser
         * lookup. Each MethodToInvoke has its own case, and any value not handled throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResDeliverStateEventReport();
                }
                // This case and GET_MEMOIZED_IS_INITIALIZED give fixed answers without checking
                // any field, so every instance counts as initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing needs freezing, because every field is an int or an immutable String.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this field by field. Each visitInt or visitString call
                // receives, for both sides, whether the value differs from its default, and the
                // visitor uses that to decide which value to keep.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResDeliverStateEventReport other = (ResDeliverStateEventReport) arg1;
                    deliverState_ = visitor.visitInt(deliverState_ != 0, deliverState_, other.deliverState_ != 0, other.deliverState_);
                    status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
                    flag_ = visitor.visitInt(flag_ != 0, flag_, other.flag_ != 0, other.flag_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_, !other.taskId_.isEmpty(), other.taskId_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_, !other.msg_.isEmpty(), other.msg_);
                    MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Reads tags until the end of input (tag 0). Each tag is the field number shifted
                // left three bits plus the wire type, so field 4 as a length-delimited string is
                // 4*8+2 = 34 and field 1 as a varint is 8. A repeated tag overwrites the earlier
                // value, so the last one wins.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    // Stored without checking forNumber, so unlisted state numbers
                                    // are kept as raw values.
                                    int rawValue = input.readEnum();
                                    deliverState_ = rawValue;
                                    break;
                                }
                                case 16: {

                                    status_ = input.readInt32();
                                    break;
                                }
                                case 24: {

                                    flag_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    taskId_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                // Tags with other field numbers or wire types are kept as unknown
                                // fields and written back by writeTo. parseUnknownField returns
                                // false on an end-group tag, which stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parsing errors leave as RuntimeException because dynamicMethod declares
                        // no checked exceptions; the partly filled message is attached through
                        // setUnfinishedMessage for callers that unwrap it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException first,
                        // so callers see one exception type carrying the partial message.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // MERGE_FROM_STREAM has no return of its own and falls through to here after its
                // loop; the parsed values live in this, not in the returned object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: because PARSER is volatile, the lock is taken only
                    // until the first parser is built, and later calls share that instance.
                    if (PARSER == null) {    synchronized (ResDeliverStateEventReport.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * The shared default is frozen once in the static block below. Clear methods, builders and
         * parsers all read it, so it must not change afterwards.
         */
        private static final ResDeliverStateEventReport DEFAULT_INSTANCE;
        static {
            ResDeliverStateEventReport defaultInstance = new ResDeliverStateEventReport();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static ResDeliverStateEventReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ResDeliverStateEventReport> PARSER;

        /**
         * Goes through getParserForType(), which lands in the GET_PARSER case and so shares its
         * lazily built parser.
         */
        public static Parser<ResDeliverStateEventReport> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Delivery stages keyed by wire numbers 0..9. UNRECOGNIZED (-1) stands for any number not
     * listed, and forNumber never returns it.
     */
    public enum DeliverState
            implements Internal.EnumLite {
        UNKNOWN(0),
        TOUCH_DISPATCHER(1),
        TOUCH_ACTUATOR(2),
        RESOURCE_CHECK(3),
        DOWNLOADING(4),
        DOWNLOADED(5),
        INSTALLING(6),
        INSTALLED(7),
        CHECKING(8),
        CHECKED(9),
        UNRECOGNIZED(-1)
        ;

        public static final int UNKNOWN_VALUE = 0;
        public static final int TOUCH_DISPATCHER_VALUE = 1;
        public static final int TOUCH_ACTUATOR_VALUE = 2;
        public static final int RESOURCE_CHECK_VALUE = 3;
        public static final int DOWNLOADING_VALUE = 4;
        public static final int DOWNLOADED_VALUE = 5;
        public static final int INSTALLING_VALUE = 6;
        public static final int INSTALLED_VALUE = 7;
        public static final int CHECKING_VALUE = 8;
        public static final int CHECKED_VALUE = 9;


        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no real wire number, so asking for it throws instead of returning
            // -1. writeTo never reaches this, because the message stores raw numbers.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DeliverState valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for unlisted numbers, such as -1 or 10; getDeliverState turns that null
         * into UNRECOGNIZED.
         */
        public static DeliverState forNumber(int value) {
            switch (value) {
                case 0: return UNKNOWN;
                case 1: return TOUCH_DISPATCHER;
                case 2: return TOUCH_ACTUATOR;
                case 3: return RESOURCE_CHECK;
                case 4: return DOWNLOADING;
                case 5: return DOWNLOADED;
                case 6: return INSTALLING;
                case 7: return INSTALLED;
                case 8: return CHECKING;
                case 9: return CHECKED;
                default: return null;
            }
        }

        /**
         * The runtime uses this lookup to turn numbers into constants. It delegates to forNumber,
         * so it keeps the same null-for-unknown rule.
         */
        public static Internal.EnumLiteMap<DeliverState>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                DeliverState> internalValueMap =
                new Internal.EnumLiteMap<DeliverState>() {
                    public DeliverState findValueByNumber(int number) {
                        return DeliverState.forNumber(number);
                    }
                };

        private final int value;

        private DeliverState(int value) {
            this.value = value;
        }
    }

}
