package com.alipay.iot.service.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudDevice2 {
    private CloudDevice2() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n" +
                        "\u0016cloud_device_pb2.proto\"J\n" +
                        "\u0012CloudDeviceEntity2\u0012\u0010\n" +
                        "\bmodelkey\u0018\u0001 \u0001(\t\u0012\u0012\n" +
                        "\n" +
                        "modelValue\u0018\u0002 \u0001(\t\u0012\u000e\n" +
                        "\u0006status\u0018\u0003 \u0001(\u0005\"_\n" +
                        "\u0014CloudDeviceModelReq2\u0012\u0011\n" +
                        "\tmodelName\u0018\u0001 \u0001(\t\u0012\r\n" +
                        "\u0005scope\u0018\u0002 \u0001(\u0005\u0012%\n" +
                        "\bentities\u0018\u0003 \u0003(\u000b2\u0013.CloudDeviceEntity2\"\"\n" +
                        "\u0014CloudDeviceModelRsp2\u0012\n" +
                        "\n" +
                        "\u0002rv\u0018\u0001 \u0001(\u0005B,\n" +
                        "\u001ccom.alipay.iot.service.protoB\fCloudDevice2b\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0],
                assigner);
        internal_static_CloudDeviceEntity2_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_CloudDeviceEntity2_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(CloudDevice2.internal_static_CloudDeviceEntity2_descriptor, new
                        String[]{"Modelkey", "ModelValue", "Status"});
        internal_static_CloudDeviceModelReq2_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_CloudDeviceModelReq2_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor, new
                        String[]{"ModelName", "Scope", "Entities"});
        internal_static_CloudDeviceModelRsp2_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_CloudDeviceModelRsp2_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor, new
                        String[]{"Rv"});
    }

    private static final Descriptors.Descriptor internal_static_CloudDeviceModelRsp2_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelRsp2_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_CloudDeviceEntity2_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceEntity2_fieldAccessorTable;

    public interface CloudDeviceEntity2OrBuilder extends MessageOrBuilder {
        String getModelkey();

        ByteString getModelkeyBytes();

        String getModelValue();

        ByteString getModelValueBytes();

        int getStatus();
    }

    public interface CloudDeviceModelReq2OrBuilder extends MessageOrBuilder {
        String getModelName();

        ByteString getModelNameBytes();

        int getScope();

        List<CloudDeviceEntity2> getEntitiesList();

        CloudDeviceEntity2 getEntities(int index);

        int getEntitiesCount();

        List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList();

        CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index);
    }

    private static final Descriptors.Descriptor internal_static_CloudDeviceModelReq2_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelReq2_fieldAccessorTable;

    public interface CloudDeviceModelRsp2OrBuilder extends MessageOrBuilder {
        int getRv();
    }

    public static final class CloudDeviceEntity2 extends GeneratedMessageV3 implements CloudDeviceEntity2OrBuilder {
        private static final long serialVersionUID = 0L;

        private CloudDeviceEntity2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private CloudDeviceEntity2() {
            this.modelkey_ = "";
            this.modelValue_ = "";
            this.status_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CloudDeviceEntity2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null)
                throw new NullPointerException();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        String s;
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (tag != 18) {
                                    if (tag != 24) {
                                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                                            done = true;
                                        continue;
                                    }
                                    this.status_ = input.readInt32();
                                    continue;
                                }
                                s = input.readStringRequireUtf8();
                                this.modelValue_ = s;
                                continue;
                            }
                            s = input.readStringRequireUtf8();
                            this.modelkey_ = s;
                            continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDevice2.internal_static_CloudDeviceEntity2_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(CloudDeviceEntity2.class, CloudDeviceEntity2.Builder.class);
        }

        public static final int MODELKEY_FIELD_NUMBER = 1;

        private volatile Object modelkey_;

        public String getModelkey() {
            Object ref = this.modelkey_;
            if (ref instanceof String)
                return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.modelkey_ = s;
            return s;
        }

        public ByteString getModelkeyBytes() {
            Object ref = this.modelkey_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.modelkey_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int MODELVALUE_FIELD_NUMBER = 2;

        private volatile Object modelValue_;

        public String getModelValue() {
            Object ref = this.modelValue_;
            if (ref instanceof String)
                return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.modelValue_ = s;
            return s;
        }

        public ByteString getModelValueBytes() {
            Object ref = this.modelValue_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.modelValue_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int STATUS_FIELD_NUMBER = 3;

        private int status_;

        public int getStatus() {
            return this.status_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getModelkeyBytes().isEmpty())
                GeneratedMessageV3.writeString(output, 1, this.modelkey_);
            if (!getModelValueBytes().isEmpty())
                GeneratedMessageV3.writeString(output, 2, this.modelValue_);
            if (this.status_ != 0)
                output.writeInt32(3, this.status_);
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!getModelkeyBytes().isEmpty())
                size += GeneratedMessageV3.computeStringSize(1, this.modelkey_);
            if (!getModelValueBytes().isEmpty())
                size += GeneratedMessageV3.computeStringSize(2, this.modelValue_);
            if (this.status_ != 0)
                size += CodedOutputStream.computeInt32Size(3, this.status_);
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof CloudDeviceEntity2))
                return super.equals(obj);
            CloudDeviceEntity2 other = (CloudDeviceEntity2) obj;
            boolean result = true;
            result = (result && getModelkey().equals(other.getModelkey()));
            result = (result && getModelValue().equals(other.getModelValue()));
            result = (result && getStatus() == other.getStatus());
            result = (result && this.unknownFields.equals(other.unknownFields));
            return result;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getModelkey().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getModelValue().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + getStatus();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static CloudDeviceEntity2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceEntity2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceEntity2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceEntity2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceEntity2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceEntity2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceEntity2 parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceEntity2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceEntity2 parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudDeviceEntity2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceEntity2 parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceEntity2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CloudDeviceEntity2.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CloudDeviceEntity2.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CloudDeviceEntity2.Builder newBuilder(CloudDeviceEntity2 prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public CloudDeviceEntity2.Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new CloudDeviceEntity2.Builder() : (new CloudDeviceEntity2.Builder())
                    .mergeFrom(this);
        }

        protected CloudDeviceEntity2.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CloudDeviceEntity2.Builder builder = new CloudDeviceEntity2.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CloudDeviceEntity2.Builder> implements CloudDeviceEntity2OrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDevice2.internal_static_CloudDeviceEntity2_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(CloudDeviceEntity2.class, CloudDeviceEntity2.Builder.class);
            }

            private Builder() {
                this.modelkey_ = "";
                this.modelValue_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.modelkey_ = "";
                this.modelValue_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CloudDeviceEntity2.alwaysUseFieldBuilders) ;
            }

            public CloudDeviceEntity2.Builder clear() {
                super.clear();
                this.modelkey_ = "";
                this.modelValue_ = "";
                this.status_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
            }

            public CloudDeviceEntity2 getDefaultInstanceForType() {
                return CloudDeviceEntity2.getDefaultInstance();
            }

            public CloudDeviceEntity2 build() {
                CloudDeviceEntity2 result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public CloudDeviceEntity2 buildPartial() {
                CloudDeviceEntity2 result = new CloudDeviceEntity2(this);
                result.modelkey_ = this.modelkey_;
                result.modelValue_ = this.modelValue_;
                result.status_ = this.status_;
                onBuilt();
                return result;
            }

            public CloudDeviceEntity2.Builder clone() {
                return super.clone();
            }

            public CloudDeviceEntity2.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CloudDeviceEntity2.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CloudDeviceEntity2.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (CloudDeviceEntity2.Builder) super.clearOneof(oneof);
            }

            public CloudDeviceEntity2.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CloudDeviceEntity2.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public CloudDeviceEntity2.Builder mergeFrom(Message other) {
                if (other instanceof CloudDeviceEntity2)
                    return mergeFrom((CloudDeviceEntity2) other);
                super.mergeFrom(other);
                return this;
            }

            public CloudDeviceEntity2.Builder mergeFrom(CloudDeviceEntity2 other) {
                if (other == CloudDeviceEntity2.getDefaultInstance())
                    return this;
                if (!other.getModelkey().isEmpty()) {
                    this.modelkey_ = other.modelkey_;
                    onChanged();
                }
                if (!other.getModelValue().isEmpty()) {
                    this.modelValue_ = other.modelValue_;
                    onChanged();
                }
                if (other.getStatus() != 0)
                    setStatus(other.getStatus());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public CloudDeviceEntity2.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CloudDeviceEntity2 parsedMessage = null;
                try {
                    parsedMessage = (CloudDeviceEntity2) CloudDeviceEntity2.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CloudDeviceEntity2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            private Object modelkey_ = "";

            public String getModelkey() {
                Object ref = this.modelkey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.modelkey_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getModelkeyBytes() {
                Object ref = this.modelkey_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.modelkey_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public CloudDeviceEntity2.Builder setModelkey(String value) {
                if (value == null)
                    throw new NullPointerException();
                this.modelkey_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceEntity2.Builder clearModelkey() {
                this.modelkey_ = CloudDeviceEntity2.getDefaultInstance().getModelkey();
                onChanged();
                return this;
            }

            public CloudDeviceEntity2.Builder setModelkeyBytes(ByteString value) {
                if (value == null)
                    throw new NullPointerException();
                CloudDeviceEntity2.checkByteStringIsUtf8(value);
                this.modelkey_ = value;
                onChanged();
                return this;
            }

            private Object modelValue_ = "";

            public String getModelValue() {
                Object ref = this.modelValue_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.modelValue_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getModelValueBytes() {
                Object ref = this.modelValue_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.modelValue_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public CloudDeviceEntity2.Builder setModelValue(String value) {
                if (value == null)
                    throw new NullPointerException();
                this.modelValue_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceEntity2.Builder clearModelValue() {
                this.modelValue_ = CloudDeviceEntity2.getDefaultInstance().getModelValue();
                onChanged();
                return this;
            }

            public CloudDeviceEntity2.Builder setModelValueBytes(ByteString value) {
                if (value == null)
                    throw new NullPointerException();
                CloudDeviceEntity2.checkByteStringIsUtf8(value);
                this.modelValue_ = value;
                onChanged();
                return this;
            }

            private int status_;

            public int getStatus() {
                return this.status_;
            }

            public CloudDeviceEntity2.Builder setStatus(int value) {
                this.status_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceEntity2.Builder clearStatus() {
                this.status_ = 0;
                onChanged();
                return this;
            }

            public final CloudDeviceEntity2.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceEntity2.Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final CloudDeviceEntity2.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceEntity2.Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final CloudDeviceEntity2 DEFAULT_INSTANCE = new CloudDeviceEntity2();

        public static CloudDeviceEntity2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<CloudDeviceEntity2> PARSER = new AbstractParser<CloudDeviceEntity2>() {
            public CloudDeviceEntity2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CloudDeviceEntity2(input, extensionRegistry);
            }
        };

        public static Parser<CloudDeviceEntity2> parser() {
            return PARSER;
        }

        public Parser<CloudDeviceEntity2> getParserForType() {
            return PARSER;
        }

        public CloudDeviceEntity2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class CloudDeviceModelRsp2 extends GeneratedMessageV3 implements CloudDeviceModelRsp2OrBuilder {
        private static final long serialVersionUID = 0L;

        private CloudDeviceModelRsp2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private CloudDeviceModelRsp2() {
            this.rv_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CloudDeviceModelRsp2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null)
                throw new NullPointerException();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 8) {
                                if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                                    done = true;
                                continue;
                            }
                            this.rv_ = input.readInt32();
                            continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDevice2.internal_static_CloudDeviceModelRsp2_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(CloudDeviceModelRsp2.class, CloudDeviceModelRsp2.Builder.class);
        }

        public static final int RV_FIELD_NUMBER = 1;

        private int rv_;

        public int getRv() {
            return this.rv_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.rv_ != 0)
                output.writeInt32(1, this.rv_);
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (this.rv_ != 0)
                size += CodedOutputStream.computeInt32Size(1, this.rv_);
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof CloudDeviceModelRsp2))
                return super.equals(obj);
            CloudDeviceModelRsp2 other = (CloudDeviceModelRsp2) obj;
            boolean result = true;
            result = (result && getRv() == other.getRv());
            result = (result && this.unknownFields.equals(other.unknownFields));
            return result;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getRv();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static CloudDeviceModelRsp2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelRsp2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelRsp2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelRsp2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelRsp2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelRsp2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelRsp2 parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceModelRsp2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceModelRsp2 parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudDeviceModelRsp2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceModelRsp2 parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceModelRsp2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CloudDeviceModelRsp2.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CloudDeviceModelRsp2.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CloudDeviceModelRsp2.Builder newBuilder(CloudDeviceModelRsp2 prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public CloudDeviceModelRsp2.Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new CloudDeviceModelRsp2.Builder() : (new CloudDeviceModelRsp2.Builder()).mergeFrom(this);
        }

        protected CloudDeviceModelRsp2.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CloudDeviceModelRsp2.Builder builder = new CloudDeviceModelRsp2.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CloudDeviceModelRsp2.Builder> implements CloudDeviceModelRsp2OrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDevice2.internal_static_CloudDeviceModelRsp2_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(CloudDeviceModelRsp2.class, CloudDeviceModelRsp2.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CloudDeviceModelRsp2.alwaysUseFieldBuilders) ;
            }

            public CloudDeviceModelRsp2.Builder clear() {
                super.clear();
                this.rv_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
            }

            public CloudDeviceModelRsp2 getDefaultInstanceForType() {
                return CloudDeviceModelRsp2.getDefaultInstance();
            }

            public CloudDeviceModelRsp2 build() {
                CloudDeviceModelRsp2 result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public CloudDeviceModelRsp2 buildPartial() {
                CloudDeviceModelRsp2 result = new CloudDeviceModelRsp2(this);
                result.rv_ = this.rv_;
                onBuilt();
                return result;
            }

            public CloudDeviceModelRsp2.Builder clone() {
                return super.clone();
            }

            public CloudDeviceModelRsp2.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CloudDeviceModelRsp2.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CloudDeviceModelRsp2.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (CloudDeviceModelRsp2.Builder) super.clearOneof(oneof);
            }

            public CloudDeviceModelRsp2.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CloudDeviceModelRsp2.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public CloudDeviceModelRsp2.Builder mergeFrom(Message other) {
                if (other instanceof CloudDeviceModelRsp2)
                    return mergeFrom((CloudDeviceModelRsp2) other);
                super.mergeFrom(other);
                return this;
            }

            public CloudDeviceModelRsp2.Builder mergeFrom(CloudDeviceModelRsp2 other) {
                if (other == CloudDeviceModelRsp2.getDefaultInstance())
                    return this;
                if (other.getRv() != 0)
                    setRv(other.getRv());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public CloudDeviceModelRsp2.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CloudDeviceModelRsp2 parsedMessage = null;
                try {
                    parsedMessage = (CloudDeviceModelRsp2) CloudDeviceModelRsp2.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CloudDeviceModelRsp2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            private int rv_;

            public int getRv() {
                return this.rv_;
            }

            public CloudDeviceModelRsp2.Builder setRv(int value) {
                this.rv_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceModelRsp2.Builder clearRv() {
                this.rv_ = 0;
                onChanged();
                return this;
            }

            public final CloudDeviceModelRsp2.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceModelRsp2.Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final CloudDeviceModelRsp2.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceModelRsp2.Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final CloudDeviceModelRsp2 DEFAULT_INSTANCE = new CloudDeviceModelRsp2();

        public static CloudDeviceModelRsp2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<CloudDeviceModelRsp2> PARSER = new AbstractParser<CloudDeviceModelRsp2>() {
            public CloudDeviceModelRsp2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CloudDeviceModelRsp2(input, extensionRegistry);
            }
        };

        public static Parser<CloudDeviceModelRsp2> parser() {
            return PARSER;
        }

        public Parser<CloudDeviceModelRsp2> getParserForType() {
            return PARSER;
        }

        public CloudDeviceModelRsp2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class CloudDeviceModelReq2 extends GeneratedMessageV3 implements CloudDeviceModelReq2OrBuilder {
        private static final long serialVersionUID = 0L;

        private int bitField0_;

        private CloudDeviceModelReq2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private CloudDeviceModelReq2() {
            this.modelName_ = "";
            this.scope_ = 0;
            this.entities_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CloudDeviceModelReq2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null)
                throw new NullPointerException();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        String s;
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (tag != 16) {
                                    if (tag != 26) {
                                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                                            done = true;
                                        continue;
                                    }
                                    if ((mutable_bitField0_ & 0x4) != 4) {
                                        this.entities_ = new ArrayList<CloudDeviceEntity2>();
                                        mutable_bitField0_ |= 0x4;
                                    }
                                    this.entities_.add(input.readMessage(CloudDeviceEntity2.parser(), extensionRegistry));
                                    continue;
                                }
                                this.scope_ = input.readInt32();
                                continue;
                            }
                            s = input.readStringRequireUtf8();
                            this.modelName_ = s;
                            continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                    }
                }
            } finally {
                if ((mutable_bitField0_ & 0x4) == 4)
                    this.entities_ = Collections.unmodifiableList(this.entities_);
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDevice2.internal_static_CloudDeviceModelReq2_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(CloudDeviceModelReq2.class, CloudDeviceModelReq2.Builder.class);
        }

        public static final int MODELNAME_FIELD_NUMBER = 1;

        private volatile Object modelName_;

        public String getModelName() {
            Object ref = this.modelName_;
            if (ref instanceof String)
                return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.modelName_ = s;
            return s;
        }

        public ByteString getModelNameBytes() {
            Object ref = this.modelName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.modelName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int SCOPE_FIELD_NUMBER = 2;

        private int scope_;

        public int getScope() {
            return this.scope_;
        }

        public static final int ENTITIES_FIELD_NUMBER = 3;

        private List<CloudDeviceEntity2> entities_;

        public List<CloudDeviceEntity2> getEntitiesList() {
            return this.entities_;
        }

        public List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList() {
            return this.entities_;
        }

        public int getEntitiesCount() {
            return this.entities_.size();
        }

        public CloudDeviceEntity2 getEntities(int index) {
            return this.entities_.get(index);
        }

        public CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index) {
            return this.entities_.get(index);
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getModelNameBytes().isEmpty())
                GeneratedMessageV3.writeString(output, 1, this.modelName_);
            if (this.scope_ != 0)
                output.writeInt32(2, this.scope_);
            for (int i = 0; i < this.entities_.size(); i++)
                output.writeMessage(3, this.entities_.get(i));
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!getModelNameBytes().isEmpty())
                size += GeneratedMessageV3.computeStringSize(1, this.modelName_);
            if (this.scope_ != 0)
                size += CodedOutputStream.computeInt32Size(2, this.scope_);
            for (int i = 0; i < this.entities_.size(); i++)
                size += CodedOutputStream.computeMessageSize(3, this.entities_.get(i));
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof CloudDeviceModelReq2))
                return super.equals(obj);
            CloudDeviceModelReq2 other = (CloudDeviceModelReq2) obj;
            boolean result = true;
            result = (result && getModelName().equals(other.getModelName()));
            result = (result && getScope() == other.getScope());
            result = (result && getEntitiesList().equals(other.getEntitiesList()));
            result = (result && this.unknownFields.equals(other.unknownFields));
            return result;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getModelName().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getScope();
            if (getEntitiesCount() > 0) {
                hash = 37 * hash + 3;
                hash = 53 * hash + getEntitiesList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static CloudDeviceModelReq2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelReq2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelReq2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelReq2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelReq2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceModelReq2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceModelReq2 parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceModelReq2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceModelReq2 parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudDeviceModelReq2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceModelReq2 parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceModelReq2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CloudDeviceModelReq2.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CloudDeviceModelReq2.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CloudDeviceModelReq2.Builder newBuilder(CloudDeviceModelReq2 prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public CloudDeviceModelReq2.Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new CloudDeviceModelReq2.Builder() : (new CloudDeviceModelReq2.Builder()).mergeFrom(this);
        }

        protected CloudDeviceModelReq2.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CloudDeviceModelReq2.Builder builder = new CloudDeviceModelReq2.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CloudDeviceModelReq2.Builder> implements CloudDeviceModelReq2OrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDevice2.internal_static_CloudDeviceModelReq2_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(CloudDeviceModelReq2.class, CloudDeviceModelReq2.Builder.class);
            }

            private Builder() {
                this.modelName_ = "";
                this.entities_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.modelName_ = "";
                this.entities_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CloudDeviceModelReq2.alwaysUseFieldBuilders)
                    getEntitiesFieldBuilder();
            }

            public CloudDeviceModelReq2.Builder clear() {
                super.clear();
                this.modelName_ = "";
                this.scope_ = 0;
                if (this.entitiesBuilder_ == null) {
                    this.entities_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFB;
                } else {
                    this.entitiesBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
            }

            public CloudDeviceModelReq2 getDefaultInstanceForType() {
                return CloudDeviceModelReq2.getDefaultInstance();
            }

            public CloudDeviceModelReq2 build() {
                CloudDeviceModelReq2 result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public CloudDeviceModelReq2 buildPartial() {
                CloudDeviceModelReq2 result = new CloudDeviceModelReq2(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                result.modelName_ = this.modelName_;
                result.scope_ = this.scope_;
                if (this.entitiesBuilder_ == null) {
                    if ((this.bitField0_ & 0x4) == 4) {
                        this.entities_ = Collections.unmodifiableList(this.entities_);
                        this.bitField0_ &= 0xFFFFFFFB;
                    }
                    result.entities_ = this.entities_;
                } else {
                    result.entities_ = this.entitiesBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public CloudDeviceModelReq2.Builder clone() {
                return super.clone();
            }

            public CloudDeviceModelReq2.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CloudDeviceModelReq2.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CloudDeviceModelReq2.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (CloudDeviceModelReq2.Builder) super.clearOneof(oneof);
            }

            public CloudDeviceModelReq2.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CloudDeviceModelReq2.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public CloudDeviceModelReq2.Builder mergeFrom(Message other) {
                if (other instanceof CloudDeviceModelReq2)
                    return mergeFrom((CloudDeviceModelReq2) other);
                super.mergeFrom(other);
                return this;
            }

            public CloudDeviceModelReq2.Builder mergeFrom(CloudDeviceModelReq2 other) {
                if (other == CloudDeviceModelReq2.getDefaultInstance())
                    return this;
                if (!other.getModelName().isEmpty()) {
                    this.modelName_ = other.modelName_;
                    onChanged();
                }
                if (other.getScope() != 0)
                    setScope(other.getScope());
                if (this.entitiesBuilder_ == null) {
                    if (!other.entities_.isEmpty()) {
                        if (this.entities_.isEmpty()) {
                            this.entities_ = other.entities_;
                            this.bitField0_ &= 0xFFFFFFFB;
                        } else {
                            ensureEntitiesIsMutable();
                            this.entities_.addAll(other.entities_);
                        }
                        onChanged();
                    }
                } else if (!other.entities_.isEmpty()) {
                    if (this.entitiesBuilder_.isEmpty()) {
                        this.entitiesBuilder_.dispose();
                        this.entitiesBuilder_ = null;
                        this.entities_ = other.entities_;
                        this.bitField0_ &= 0xFFFFFFFB;
                        this.entitiesBuilder_ = CloudDeviceModelReq2.alwaysUseFieldBuilders ? getEntitiesFieldBuilder() : null;
                    } else {
                        this.entitiesBuilder_.addAllMessages(other.entities_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public CloudDeviceModelReq2.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CloudDeviceModelReq2 parsedMessage = null;
                try {
                    parsedMessage = (CloudDeviceModelReq2) CloudDeviceModelReq2.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CloudDeviceModelReq2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            private int bitField0_;

            private Object modelName_ = "";

            public String getModelName() {
                Object ref = this.modelName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.modelName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getModelNameBytes() {
                Object ref = this.modelName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.modelName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public CloudDeviceModelReq2.Builder setModelName(String value) {
                if (value == null)
                    throw new NullPointerException();
                this.modelName_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceModelReq2.Builder clearModelName() {
                this.modelName_ = CloudDeviceModelReq2.getDefaultInstance().getModelName();
                onChanged();
                return this;
            }

            public CloudDeviceModelReq2.Builder setModelNameBytes(ByteString value) {
                if (value == null)
                    throw new NullPointerException();
                CloudDeviceModelReq2.checkByteStringIsUtf8(value);
                this.modelName_ = value;
                onChanged();
                return this;
            }

            private int scope_;

            public int getScope() {
                return this.scope_;
            }

            public CloudDeviceModelReq2.Builder setScope(int value) {
                this.scope_ = value;
                onChanged();
                return this;
            }

            public CloudDeviceModelReq2.Builder clearScope() {
                this.scope_ = 0;
                onChanged();
                return this;
            }

            private List<CloudDeviceEntity2> entities_ = Collections.emptyList();

            private void ensureEntitiesIsMutable() {
                if ((this.bitField0_ & 0x4) != 4) {
                    this.entities_ = new ArrayList<CloudDeviceEntity2>(this.entities_);
                    this.bitField0_ |= 0x4;
                }
            }

            private RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder> entitiesBuilder_;

            public List<CloudDeviceEntity2> getEntitiesList() {
                if (this.entitiesBuilder_ == null)
                    return Collections.unmodifiableList(this.entities_);
                return this.entitiesBuilder_.getMessageList();
            }

            public int getEntitiesCount() {
                if (this.entitiesBuilder_ == null)
                    return this.entities_.size();
                return this.entitiesBuilder_.getCount();
            }

            public CloudDeviceEntity2 getEntities(int index) {
                if (this.entitiesBuilder_ == null)
                    return this.entities_.get(index);
                return this.entitiesBuilder_.getMessage(index);
            }

            public CloudDeviceModelReq2.Builder setEntities(int index, CloudDeviceEntity2 value) {
                if (this.entitiesBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureEntitiesIsMutable();
                    this.entities_.set(index, value);
                    onChanged();
                } else {
                    this.entitiesBuilder_.setMessage(index, value);
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder setEntities(int index, CloudDeviceEntity2.Builder builderForValue) {
                if (this.entitiesBuilder_ == null) {
                    ensureEntitiesIsMutable();
                    this.entities_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.entitiesBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder addEntities(CloudDeviceEntity2 value) {
                if (this.entitiesBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureEntitiesIsMutable();
                    this.entities_.add(value);
                    onChanged();
                } else {
                    this.entitiesBuilder_.addMessage(value);
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder addEntities(int index, CloudDeviceEntity2 value) {
                if (this.entitiesBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureEntitiesIsMutable();
                    this.entities_.add(index, value);
                    onChanged();
                } else {
                    this.entitiesBuilder_.addMessage(index, value);
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder addEntities(CloudDeviceEntity2.Builder builderForValue) {
                if (this.entitiesBuilder_ == null) {
                    ensureEntitiesIsMutable();
                    this.entities_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.entitiesBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder addEntities(int index, CloudDeviceEntity2.Builder builderForValue) {
                if (this.entitiesBuilder_ == null) {
                    ensureEntitiesIsMutable();
                    this.entities_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.entitiesBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder addAllEntities(Iterable<? extends CloudDeviceEntity2> values) {
                if (this.entitiesBuilder_ == null) {
                    ensureEntitiesIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.entities_);
                    onChanged();
                } else {
                    this.entitiesBuilder_.addAllMessages(values);
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder clearEntities() {
                if (this.entitiesBuilder_ == null) {
                    this.entities_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFB;
                    onChanged();
                } else {
                    this.entitiesBuilder_.clear();
                }
                return this;
            }

            public CloudDeviceModelReq2.Builder removeEntities(int index) {
                if (this.entitiesBuilder_ == null) {
                    ensureEntitiesIsMutable();
                    this.entities_.remove(index);
                    onChanged();
                } else {
                    this.entitiesBuilder_.remove(index);
                }
                return this;
            }

            public CloudDeviceEntity2.Builder getEntitiesBuilder(int index) {
                return (CloudDeviceEntity2.Builder) getEntitiesFieldBuilder().getBuilder(index);
            }

            public CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index) {
                if (this.entitiesBuilder_ == null)
                    return this.entities_.get(index);
                return (CloudDeviceEntity2OrBuilder) this.entitiesBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList() {
                if (this.entitiesBuilder_ != null)
                    return this.entitiesBuilder_.getMessageOrBuilderList();
                return Collections.unmodifiableList(this.entities_);
            }

            public CloudDeviceEntity2.Builder addEntitiesBuilder() {
                return (CloudDeviceEntity2.Builder) getEntitiesFieldBuilder().addBuilder(CloudDeviceEntity2.getDefaultInstance());
            }

            public CloudDeviceEntity2.Builder addEntitiesBuilder(int index) {
                return (CloudDeviceEntity2.Builder) getEntitiesFieldBuilder().addBuilder(index, CloudDeviceEntity2.getDefaultInstance());
            }

            public List<CloudDeviceEntity2.Builder> getEntitiesBuilderList() {
                return getEntitiesFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder> getEntitiesFieldBuilder() {
                if (this.entitiesBuilder_ == null) {
                    this
                            .entitiesBuilder_ = new RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder>(this.entities_, ((this.bitField0_ & 0x4) == 4), getParentForChildren(), isClean());
                    this.entities_ = null;
                }
                return this.entitiesBuilder_;
            }

            public final CloudDeviceModelReq2.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceModelReq2.Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final CloudDeviceModelReq2.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (CloudDeviceModelReq2.Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final CloudDeviceModelReq2 DEFAULT_INSTANCE = new CloudDeviceModelReq2();

        public static CloudDeviceModelReq2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<CloudDeviceModelReq2> PARSER = new AbstractParser<CloudDeviceModelReq2>() {
            public CloudDeviceModelReq2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CloudDeviceModelReq2(input, extensionRegistry);
            }
        };

        public static Parser<CloudDeviceModelReq2> parser() {
            return PARSER;
        }

        public Parser<CloudDeviceModelReq2> getParserForType() {
            return PARSER;
        }

        public CloudDeviceModelReq2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
