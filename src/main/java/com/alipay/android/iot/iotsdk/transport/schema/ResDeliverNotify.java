/*
 * Defines a protocol-buffer-lite message holding two UTF-8 string fields, a trace id (field 1) and
 * a timestamp (field 2), together with its Builder and a read-only interface that both implement.
 * Callers get a Builder from newBuilder; its setters call copyOnWrite before changing the wrapped
 * instance, and the built message is serialized through writeTo and getSerializedSize, which both
 * skip empty strings. Incoming bytes go through the static parseFrom overloads, which pass the
 * shared DEFAULT_INSTANCE to the library. The library then drives dynamicMethod to create a
 * mutable instance and fill it in MERGE_FROM_STREAM. Unrecognized fields are kept in unknownFields
 * and written back out unchanged.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

public final class ResDeliverNotify {
    /**
     * Private, so the outer class only groups the message types and is never instantiated.
     */
    private ResDeliverNotify() {
    }

    /**
     * No extensions are declared here, so this adds nothing to the registry.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static final class ResDeliverNotification extends
            com.google.protobuf.GeneratedMessageLite<
                    ResDeliverNotification, ResDeliverNotification.Builder> implements
            ResDeliverNotificationOrBuilder {

        /**
         * Both fields start as "" rather than null; the isEmpty checks in writeTo,
         * getSerializedSize and VISIT depend on that.
         */
        private ResDeliverNotification() {
            traceId_ = "";
            timestamp_ = "";
        }

        /**
         * On the wire this field is encoded as tag 10, which MERGE_FROM_STREAM matches.
         */
        public static final int TRACEID_FIELD_NUMBER = 1;
        private String traceId_;

        @Override
        public String getTraceId() {
            return traceId_;
        }

        @Override
        public com.google.protobuf.ByteString getTraceIdBytes() {
            // Encodes a new ByteString from the stored String on every call; nothing is cached.
            return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
        }

        /**
         * Private, so only the Builder reaches it; a null is rejected because the serialization
         * code calls isEmpty on the field.
         */
        private void setTraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            traceId_ = value;
        }

        private void clearTraceId() {

            // The default instance was built by the constructor, so this resets the field to "".
            traceId_ = getDefaultInstance().getTraceId();
        }

        private void setTraceIdBytes(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they are decoded, so the field always
            // holds a properly decoded string.
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();

        }

        /**
         * Encoded on the wire as tag 18.
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        private String timestamp_;

        @Override
        public String getTimestamp() {
            return timestamp_;
        }

        @Override
        public com.google.protobuf.ByteString getTimestampBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(timestamp_);
        }

        private void setTimestamp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            timestamp_ = value;
        }

        private void clearTimestamp() {

            // Resets to the default instance's value, which is "".
            timestamp_ = getDefaultInstance().getTimestamp();
        }

        private void setTimestampBytes(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 check as setTraceIdBytes, for the timestamp field.
            checkByteStringIsUtf8(value);
            timestamp_ = value.toStringUtf8();

        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Empty strings are left off the wire, so a parsed message with a missing field reads
            // back as "", the same as one that was never set.
            if (!traceId_.isEmpty()) {
                output.writeString(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(2, getTimestamp());
            }
            // Fields this class did not recognize while parsing are re-emitted here after the
            // known fields.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A value of -1 means no size has been computed yet; the cached value is only correct
            // if the fields do not change afterwards.
            if (size != -1) return size;

            size = 0;
            if (!traceId_.isEmpty()) {
                // For example, traceId "abc" adds 5 bytes: one tag byte, one length byte and three
                // content bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getTimestamp());
            }
            // Must match what writeTo emits, including the unknown fields, or length-prefixed
            // framing would be off.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ResDeliverNotification parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Each parseFrom overload hands the shared default instance to the library parser and
            // casts the result back to this type.
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverNotification parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverNotification parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverNotification parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverNotification parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResDeliverNotification parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads a varint length prefix first, then only that many bytes, so several messages
            // can follow one another on one stream.
            return (ResDeliverNotification) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (ResDeliverNotification) parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (ResDeliverNotification) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The Builder starts out wrapping the immutable default instance; the first setter
            // copies it.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResDeliverNotification prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ResDeliverNotification, Builder> implements
                ResDeliverNotificationOrBuilder {
            /**
             * Wraps DEFAULT_INSTANCE until copyOnWrite replaces it with a private mutable copy.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getTraceId() {
                // Reads go straight to the wrapped instance and need no copy.
                return instance.getTraceId();
            }

            @Override
            public com.google.protobuf.ByteString getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            public Builder setTraceId(String value) {
                // Copy first so that messages already built from this builder are not changed by
                // the setter that follows.
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            /**
             * Goes back to "" through the message's clearTraceId.
             */
            public Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            public Builder setTraceIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            @Override
            public String getTimestamp() {
                return instance.getTimestamp();
            }

            @Override
            public com.google.protobuf.ByteString getTimestampBytes() {
                return instance.getTimestampBytes();
            }

            public Builder setTimestamp(String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            public Builder setTimestampBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }
        }

        /**
         * The library calls this single dispatcher for creation, building, merging, parsing and
         * parser lookup; the switch picks the behaviour from the enum value.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResDeliverNotification();
                }
                case IS_INITIALIZED: {
                    // A non-null result reports the message as initialized; with only two string
                    // fields there is nothing to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Both fields are immutable Strings, so there is nothing of this class's own
                    // to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResDeliverNotification other = (ResDeliverNotification) arg1;
                    // Each visitString call gets a presence flag (non-empty) for both sides; when
                    // merging, a non-empty value in other replaces this one.
                    traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
                            !other.traceId_.isEmpty(), other.traceId_);
                    timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        // A null registry is refused up front, before any bytes are read.
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of input, which ends the loop through
                            // case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField stores the field in unknownFields and
                                    // returns false on an end-group tag, which also ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 10 = (field 1 << 3) | wire type 2 (length-delimited); if the tag
                                // repeats, the last value read wins.
                                case 10: {

                                    traceId_ = input.readStringRequireUtf8();

                                    break;
                                }
                                // 18 = (field 2 << 3) | 2.
                                case 18: {

                                    timestamp_ = input.readStringRequireUtf8();

                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception and passed out
                        // unchecked, because dynamicMethod cannot declare checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O errors become InvalidProtocolBufferException first, so callers
                        // see a single exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by fall-through when the MERGE_FROM_STREAM loop ends normally,
                // which is why fallthrough warnings are suppressed.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking, so the parser is created at most once; PARSER is
                    // volatile so that other threads see it fully constructed.
                    if (PARSER == null) {
                        synchronized (ResDeliverNotification.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Always 1 (initialized), consistent with IS_INITIALIZED.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached for any enum value not handled above.
            throw new UnsupportedOperationException();
        }


        private static final ResDeliverNotification DEFAULT_INSTANCE;

        static {
            // Built once at class load and frozen; it is shared by every parse call, every new
            // Builder and every clear method.
            DEFAULT_INSTANCE = new ResDeliverNotification();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResDeliverNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily under GET_PARSER.
         */
        private static volatile com.google.protobuf.Parser<ResDeliverNotification> PARSER;

        public static com.google.protobuf.Parser<ResDeliverNotification> parser() {
            // Goes through GET_PARSER, so it returns the same lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only accessors shared by the message and its Builder, so code can read either one
     * without knowing which it has.
     */
    public interface ResDeliverNotificationOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getTraceId();

        com.google.protobuf.ByteString getTraceIdBytes();

        String getTimestamp();

        com.google.protobuf.ByteString getTimestampBytes();
    }
}
