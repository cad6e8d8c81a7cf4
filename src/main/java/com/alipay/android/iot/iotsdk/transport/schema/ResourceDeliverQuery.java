package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * The suppressions cover the raw casts from the library's untyped dynamicMethod and builder
 * factories.
 */
@SuppressWarnings({"unchecked", "InvalidParameter"})
public final class ResourceDeliverQuery {

  // This is a holder for the nested message types only, so it is never instantiated.
  private ResourceDeliverQuery() {
  }
  // The empty body means these message types declare no extensions to register.
  public static void registerAllExtensions(
          com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface ResourceDeliverQueryRequestOrBuilder extends MessageLiteOrBuilder {

    String getSdkVersion();

    ByteString getSdkVersionBytes();

    String getOsType();

    ByteString getOsTypeBytes();

    String getOsVersion();

    ByteString getOsVersionBytes();

    String getTimestamp();

    ByteString getTimestampBytes();

    List<ResInfo> getResInfosList();

    ResInfo getResInfos(int index);

    int getResInfosCount();

    List<ExtraInfo> getExtrasList();

    ExtraInfo getExtras(int index);

    int getExtrasCount();
  }
  /**
   * Protobuf type {@code ResourceDeliverQueryRequest}
   */
  public static final class ResourceDeliverQueryRequest extends
          GeneratedMessageLite<
                  ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
          ResourceDeliverQueryRequestOrBuilder {
    /**
     * Every string starts as "" and every list as the shared empty list. The serializers rely on
     * these fields never being null.
     */
    private ResourceDeliverQueryRequest() {
      sdkVersion_ = "";
      osType_ = "";
      osVersion_ = "";
      timestamp_ = "";
      resInfos_ = emptyProtobufList();
      extras_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int SDKVERSION_FIELD_NUMBER = 1;
    private String sdkVersion_;

    /**
     * <code>string sdkVersion = 1;</code>
     * @return The sdkVersion.
     */
    @Override
    public String getSdkVersion() {
      return sdkVersion_;
    }

    /**
     * <code>string sdkVersion = 1;</code>
     * @return The bytes for sdkVersion.
     */
    @Override
    public ByteString
        getSdkVersionBytes() {
      // This produces a new UTF-8 encoding on every call. The String is the stored form.
      return ByteString.copyFromUtf8(sdkVersion_);
    }

    /**
     * <code>string sdkVersion = 1;</code>
     * @param value The sdkVersion to set.
     */
    private void setSdkVersion(
        String value) {
      // Null is rejected because the serializers call isEmpty() on every string field.
      if (value == null) { throw new NullPointerException(); }

      sdkVersion_ = value;
    }

    /**
     * <code>string sdkVersion = 1;</code>
     */
    private void clearSdkVersion() {

      // This resets to the default instance's value, which is the empty string, so the field is
      // omitted on the next write.
      sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    /**
     * <code>string sdkVersion = 1;</code>
     * @param value The bytes for sdkVersion to set.
     */
    private void setSdkVersionBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // The UTF-8 check runs before the decode, so invalid bytes throw instead of being replaced
      // during toStringUtf8.
      checkByteStringIsUtf8(value);

      sdkVersion_ = value.toStringUtf8();
    }

    public static final int OSTYPE_FIELD_NUMBER = 2;
    private String osType_;

    /**
     * <code>string osType = 2;</code>
     * @return The osType.
     */
    @Override
    public String getOsType() {
      return osType_;
    }

    /**
     * <code>string osType = 2;</code>
     * @return The bytes for osType.
     */
    @Override
    public ByteString
        getOsTypeBytes() {
      return ByteString.copyFromUtf8(osType_);
    }

    /**
     * <code>string osType = 2;</code>
     * @param value The osType to set.
     */
    private void setOsType(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      osType_ = value;
    }

    /**
     * <code>string osType = 2;</code>
     */
    private void clearOsType() {

      osType_ = getDefaultInstance().getOsType();
    }

    /**
     * <code>string osType = 2;</code>
     * @param value The bytes for osType to set.
     */
    private void setOsTypeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      osType_ = value.toStringUtf8();
    }

    public static final int OSVERSION_FIELD_NUMBER = 3;
    private String osVersion_;

    /**
     * <code>string osVersion = 3;</code>
     * @return The osVersion.
     */
    @Override
    public String getOsVersion() {
      return osVersion_;
    }

    /**
     * <code>string osVersion = 3;</code>
     * @return The bytes for osVersion.
     */
    @Override
    public ByteString
        getOsVersionBytes() {
      return ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string osVersion = 3;</code>
     * @param value The osVersion to set.
     */
    private void setOsVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      osVersion_ = value;
    }

    /**
     * <code>string osVersion = 3;</code>
     */
    private void clearOsVersion() {

      osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string osVersion = 3;</code>
     * @param value The bytes for osVersion to set.
     */
    private void setOsVersionBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      osVersion_ = value.toStringUtf8();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private String timestamp_;

    /**
     * <code>string timestamp = 4;</code>
     * @return The timestamp.
     */
    @Override
    public String getTimestamp() {
      return timestamp_;
    }

    /**
     * <code>string timestamp = 4;</code>
     * @return The bytes for timestamp.
     */
    @Override
    public ByteString
        getTimestampBytes() {
      return ByteString.copyFromUtf8(timestamp_);
    }

    /**
     * <code>string timestamp = 4;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      timestamp_ = value;
    }

    /**
     * <code>string timestamp = 4;</code>
     */
    private void clearTimestamp() {

      timestamp_ = getDefaultInstance().getTimestamp();
    }

    /**
     * <code>string timestamp = 4;</code>
     * @param value The bytes for timestamp to set.
     */
    private void setTimestampBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      timestamp_ = value.toStringUtf8();
    }

    public static final int RESINFOS_FIELD_NUMBER = 5;
    private Internal.ProtobufList<ResInfo> resInfos_;

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    @Override
    public List<ResInfo> getResInfosList() {
      // This returns the internal list itself. After build, that list is frozen, so callers cannot
      // change it.
      return resInfos_;
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    public List<? extends ResInfoOrBuilder>
        getResInfosOrBuilderList() {
      return resInfos_;
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    @Override
    public int getResInfosCount() {
      return resInfos_.size();
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    @Override
    public ResInfo getResInfos(int index) {
      return resInfos_.get(index);
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    public ResInfoOrBuilder getResInfosOrBuilder(
        int index) {
      return resInfos_.get(index);
    }
    /**
     * Copy-on-write for the list. A frozen or shared list is replaced by a private modifiable copy
     * before any in-place change.
     */
    private void ensureResInfosIsMutable() {
      if (!resInfos_.isModifiable()) {
        resInfos_ =
            GeneratedMessageLite.mutableCopy(resInfos_);
       }
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void setResInfos(
        int index, ResInfo value) {
      // Nulls are rejected here because a null element would fail later inside writeTo or
      // getSerializedSize.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResInfosIsMutable();
      // index must be within 0..size-1. Otherwise the list throws IndexOutOfBoundsException.
      resInfos_.set(index, value);
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void setResInfos(
        int index, ResInfo.Builder builderForValue) {
      // The Builder overload has no null check on the element. builderForValue.build() supplies a
      // non-null message or fails on a null builder.
      ensureResInfosIsMutable();
      resInfos_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void addResInfos(ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResInfosIsMutable();
      resInfos_.add(value);
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void addResInfos(
        int index, ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResInfosIsMutable();
      // index may equal size, which appends at the end.
      resInfos_.add(index, value);
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void addResInfos(
        ResInfo.Builder builderForValue) {
      ensureResInfosIsMutable();
      resInfos_.add(builderForValue.build());
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void addResInfos(
        int index, ResInfo.Builder builderForValue) {
      ensureResInfosIsMutable();
      resInfos_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void addAllResInfos(
        Iterable<? extends ResInfo> values) {
      ensureResInfosIsMutable();
      // addAll checks for null elements as it goes, so an Iterable holding a null throws partway
      // through.
      AbstractMessageLite.addAll(
          values, resInfos_);
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void clearResInfos() {
      // This points back at the shared empty list rather than clearing in place, so a frozen list
      // is never modified.
      resInfos_ = emptyProtobufList();
    }

    /**
     * <code>repeated .ResInfo resInfos = 5;</code>
     */
    private void removeResInfos(
        int index) {
      ensureResInfosIsMutable();
      resInfos_.remove(index);
    }

    public static final int EXTRAS_FIELD_NUMBER = 6;
    private Internal.ProtobufList<ExtraInfo> extras_;

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    @Override
    public List<ExtraInfo> getExtrasList() {
      return extras_;
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    public List<? extends ExtraInfoOrBuilder>
        getExtrasOrBuilderList() {
      return extras_;
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    @Override
    public int getExtrasCount() {
      return extras_.size();
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    @Override
    public ExtraInfo getExtras(int index) {
      return extras_.get(index);
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    public ExtraInfoOrBuilder getExtrasOrBuilder(
        int index) {
      return extras_.get(index);
    }
    private void ensureExtrasIsMutable() {
      if (!extras_.isModifiable()) {
        extras_ =
            GeneratedMessageLite.mutableCopy(extras_);
       }
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void setExtras(
        int index, ExtraInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureExtrasIsMutable();
      extras_.set(index, value);
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void setExtras(
        int index, ExtraInfo.Builder builderForValue) {
      ensureExtrasIsMutable();
      extras_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void addExtras(ExtraInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureExtrasIsMutable();
      extras_.add(value);
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void addExtras(
        int index, ExtraInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureExtrasIsMutable();
      extras_.add(index, value);
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void addExtras(
        ExtraInfo.Builder builderForValue) {
      ensureExtrasIsMutable();
      extras_.add(builderForValue.build());
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void addExtras(
        int index, ExtraInfo.Builder builderForValue) {
      ensureExtrasIsMutable();
      extras_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void addAllExtras(
        Iterable<? extends ExtraInfo> values) {
      ensureExtrasIsMutable();
      AbstractMessageLite.addAll(
          values, extras_);
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void clearExtras() {
      extras_ = emptyProtobufList();
    }

    /**
     * <code>repeated .ExtraInfo extras = 6;</code>
     */
    private void removeExtras(
        int index) {
      ensureExtrasIsMutable();
      extras_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Empty strings are the proto3 default and are left off the wire entirely. getSerializedSize
      // must skip exactly the same fields, or the length prefixes will not match.
      if (!sdkVersion_.isEmpty()) {
        output.writeString(1, getSdkVersion());
      }
      if (!osType_.isEmpty()) {
        output.writeString(2, getOsType());
      }
      if (!osVersion_.isEmpty()) {
        output.writeString(3, getOsVersion());
      }
      if (!timestamp_.isEmpty()) {
        output.writeString(4, getTimestamp());
      }
      // Every element is written with its own tag 5 in list order. The parser's append in case 42
      // rebuilds the same order.
      for (int i = 0; i < resInfos_.size(); i++) {
        output.writeMessage(5, resInfos_.get(i));
      }
      for (int i = 0; i < extras_.size(); i++) {
        output.writeMessage(6, extras_.get(i));
      }
      // Unknown fields kept from parsing are re-emitted last. Their size is counted in
      // getSerializedSize as well.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks "not yet computed". The cached size is only valid because a built message is
      // immutable. Mutating through the private setters after a size was cached would leave it
      // stale.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // This must mirror writeTo field for field. A string field costs 1 tag byte, plus a varint
      // length, plus its UTF-8 bytes. For example, "1.0" costs 1 + 1 + 3 = 5 bytes.
      if (!sdkVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getSdkVersion());
      }
      if (!osType_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getOsType());
      }
      if (!osVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getOsVersion());
      }
      if (!timestamp_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getTimestamp());
      }
      // Each element costs its tag byte, a varint length, and the element's own serialized size.
      for (int i = 0; i < resInfos_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, resInfos_.get(i));
      }
      for (int i = 0; i < extras_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(6, extras_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResourceDeliverQueryRequest parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              InputStream input)
              throws IOException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceDeliverQueryRequest parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ResourceDeliverQueryRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ResourceDeliverQueryRequest parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryRequest) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceDeliverQueryRequest parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryRequest) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      /**
       * Every builder starts from a copy of the frozen DEFAULT_INSTANCE.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ResourceDeliverQueryRequest prototype) {
        // The builder starts as a copy of prototype. The prototype itself is not changed.
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ResourceDeliverQueryRequest}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ResourceDeliverQueryRequest, Builder> implements
              ResourceDeliverQueryRequestOrBuilder {
        // Construct using ResourceDeliverQuery.ResourceDeliverQueryRequest.newBuilder()
        private Builder() {
          // The builder's instance begins as the default. Before the first change, copyOnWrite
          // replaces it with a private mutable copy.
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string sdkVersion = 1;</code>
         * @return The sdkVersion.
         */
        @Override
        public String getSdkVersion() {
          return instance.getSdkVersion();
        }
        /**
         * <code>string sdkVersion = 1;</code>
         * @return The bytes for sdkVersion.
         */
        @Override
        public ByteString
            getSdkVersionBytes() {
          return instance.getSdkVersionBytes();
        }
        /**
         * <code>string sdkVersion = 1;</code>
         * @param value The sdkVersion to set.
         * @return This builder for chaining.
         */
        public Builder setSdkVersion(
            String value) {
          // copyOnWrite runs before each mutation so that a message already returned from build()
          // is never altered by further builder calls.
          copyOnWrite();
          instance.setSdkVersion(value);
          return this;
        }
        /**
         * <code>string sdkVersion = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearSdkVersion() {
          copyOnWrite();
          instance.clearSdkVersion();
          return this;
        }
        /**
         * <code>string sdkVersion = 1;</code>
         * @param value The bytes for sdkVersion to set.
         * @return This builder for chaining.
         */
        public Builder setSdkVersionBytes(
            ByteString value) {
          copyOnWrite();
          instance.setSdkVersionBytes(value);
          return this;
        }

        /**
         * <code>string osType = 2;</code>
         * @return The osType.
         */
        @Override
        public String getOsType() {
          return instance.getOsType();
        }
        /**
         * <code>string osType = 2;</code>
         * @return The bytes for osType.
         */
        @Override
        public ByteString
            getOsTypeBytes() {
          return instance.getOsTypeBytes();
        }
        /**
         * <code>string osType = 2;</code>
         * @param value The osType to set.
         * @return This builder for chaining.
         */
        public Builder setOsType(
            String value) {
          copyOnWrite();
          instance.setOsType(value);
          return this;
        }
        /**
         * <code>string osType = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearOsType() {
          copyOnWrite();
          instance.clearOsType();
          return this;
        }
        /**
         * <code>string osType = 2;</code>
         * @param value The bytes for osType to set.
         * @return This builder for chaining.
         */
        public Builder setOsTypeBytes(
            ByteString value) {
          copyOnWrite();
          instance.setOsTypeBytes(value);
          return this;
        }

        /**
         * <code>string osVersion = 3;</code>
         * @return The osVersion.
         */
        @Override
        public String getOsVersion() {
          return instance.getOsVersion();
        }
        /**
         * <code>string osVersion = 3;</code>
         * @return The bytes for osVersion.
         */
        @Override
        public ByteString
            getOsVersionBytes() {
          return instance.getOsVersionBytes();
        }
        /**
         * <code>string osVersion = 3;</code>
         * @param value The osVersion to set.
         * @return This builder for chaining.
         */
        public Builder setOsVersion(
            String value) {
          copyOnWrite();
          instance.setOsVersion(value);
          return this;
        }
        /**
         * <code>string osVersion = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearOsVersion() {
          copyOnWrite();
          instance.clearOsVersion();
          return this;
        }
        /**
         * <code>string osVersion = 3;</code>
         * @param value The bytes for osVersion to set.
         * @return This builder for chaining.
         */
        public Builder setOsVersionBytes(
            ByteString value) {
          copyOnWrite();
          instance.setOsVersionBytes(value);
          return this;
        }

        /**
         * <code>string timestamp = 4;</code>
         * @return The timestamp.
         */
        @Override
        public String getTimestamp() {
          return instance.getTimestamp();
        }
        /**
         * <code>string timestamp = 4;</code>
         * @return The bytes for timestamp.
         */
        @Override
        public ByteString
            getTimestampBytes() {
          return instance.getTimestampBytes();
        }
        /**
         * <code>string timestamp = 4;</code>
         * @param value The timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestamp(
            String value) {
          copyOnWrite();
          instance.setTimestamp(value);
          return this;
        }
        /**
         * <code>string timestamp = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearTimestamp() {
          copyOnWrite();
          instance.clearTimestamp();
          return this;
        }
        /**
         * <code>string timestamp = 4;</code>
         * @param value The bytes for timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestampBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTimestampBytes(value);
          return this;
        }

        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public List<ResInfo> getResInfosList() {
          // The list is wrapped so callers cannot bypass copyOnWrite by editing it directly.
          return Collections.unmodifiableList(
              instance.getResInfosList());
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public int getResInfosCount() {
          return instance.getResInfosCount();
        }/**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public ResInfo getResInfos(int index) {
          return instance.getResInfos(index);
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder setResInfos(
            int index, ResInfo value) {
          copyOnWrite();
          instance.setResInfos(index, value);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder setResInfos(
            int index, ResInfo.Builder builderForValue) {
          copyOnWrite();
          instance.setResInfos(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder addResInfos(ResInfo value) {
          copyOnWrite();
          instance.addResInfos(value);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder addResInfos(
            int index, ResInfo value) {
          copyOnWrite();
          instance.addResInfos(index, value);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder addResInfos(
            ResInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addResInfos(builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder addResInfos(
            int index, ResInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addResInfos(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder addAllResInfos(
            Iterable<? extends ResInfo> values) {
          copyOnWrite();
          instance.addAllResInfos(values);
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder clearResInfos() {
          copyOnWrite();
          instance.clearResInfos();
          return this;
        }
        /**
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public Builder removeResInfos(
            int index) {
          copyOnWrite();
          instance.removeResInfos(index);
          return this;
        }

        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public List<ExtraInfo> getExtrasList() {
          return Collections.unmodifiableList(
              instance.getExtrasList());
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public int getExtrasCount() {
          return instance.getExtrasCount();
        }/**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public ExtraInfo getExtras(int index) {
          return instance.getExtras(index);
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder setExtras(
            int index, ExtraInfo value) {
          copyOnWrite();
          instance.setExtras(index, value);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder setExtras(
            int index, ExtraInfo.Builder builderForValue) {
          copyOnWrite();
          instance.setExtras(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder addExtras(ExtraInfo value) {
          copyOnWrite();
          instance.addExtras(value);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder addExtras(
            int index, ExtraInfo value) {
          copyOnWrite();
          instance.addExtras(index, value);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder addExtras(
            ExtraInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addExtras(builderForValue);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder addExtras(
            int index, ExtraInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addExtras(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder addAllExtras(
            Iterable<? extends ExtraInfo> values) {
          copyOnWrite();
          instance.addAllExtras(values);
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder clearExtras() {
          copyOnWrite();
          instance.clearExtras();
          return this;
        }
        /**
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public Builder removeExtras(
            int index) {
          copyOnWrite();
          instance.removeExtras(index);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ResourceDeliverQueryRequest();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Freezes both repeated lists so a built message cannot be changed through the lists
            // its getters return. Later edits go through ensure...IsMutable, which copies.
            resInfos_.makeImmutable();
            extras_.makeImmutable();
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ResourceDeliverQueryRequest other = (ResourceDeliverQueryRequest) arg1;
            // For proto3 strings, presence means non-empty. When merging, an empty string in other
            // never overwrites a value already set here.
            sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
                !other.sdkVersion_.isEmpty(), other.sdkVersion_);
            osType_ = visitor.visitString(!osType_.isEmpty(), osType_,
                !other.osType_.isEmpty(), other.osType_);
            osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                !other.osVersion_.isEmpty(), other.osVersion_);
            timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                !other.timestamp_.isEmpty(), other.timestamp_);
            // When merging, visitList appends other's elements after this message's elements. It
            // does not replace them.
            resInfos_ = visitor.visitList(resInfos_, other.resInfos_);
            extras_ = visitor.visitList(extras_, other.extras_);
            // The presence bits are combined only when merging. Other visitors, such as equality
            // checks, leave this message's bits untouched.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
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
                  // A tag of 0 means the input is exhausted, or the end of an enclosing group or
                  // length limit was reached. It ends the loop normally.
                  case 0:
                    done = true;
                    break;
                  // Tag 10 is field 1 with wire type 2, length-delimited (1 << 3 | 2). Each tag
                  // below follows the same rule: 18 is field 2, 26 is field 3, 34 is field 4.
                  case 10: {
                    // A repeated scalar tag overwrites the earlier value, so the last occurrence
                    // wins. Invalid UTF-8 makes the read fail with InvalidProtocolBufferException.
                    sdkVersion_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 18: {
                    osType_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 26: {
                    osVersion_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 34: {
                    timestamp_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 42 is field 5 with wire type 2 (5 << 3 | 2). Each occurrence appends one
                  // ResInfo, so repeated entries keep their wire order.
                  case 42: {
                    // The list may be the shared empty list or one frozen by MAKE_IMMUTABLE.
                    // Adding to it directly would throw, so a modifiable copy is taken first.
                    if (!resInfos_.isModifiable()) {
                      resInfos_ = GeneratedMessageLite.mutableCopy(resInfos_);
                    }
                    resInfos_.add(input.readMessage(ResInfo.parser(), extensionRegistry));
                    break;
                  }
                  // Tag 50 is field 6 with wire type 2 (6 << 3 | 2).
                  case 50: {
                    if (!extras_.isModifiable()) {
                      extras_ = GeneratedMessageLite.mutableCopy(extras_);
                    }
                    extras_.add(input.readMessage(ExtraInfo.parser(), extensionRegistry));
                    break;
                  }
                  // Unrecognised fields are kept in unknownFields, so they are written back out by
                  // writeTo. A false return means an end-group tag was seen, which also ends this
                  // message.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped in
              // RuntimeException. The partially filled message is attached for callers that unwrap
              // it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain IOExceptions are converted to InvalidProtocolBufferException, so callers see
              // a single parse-failure type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            // MERGE_FROM_STREAM falls through to here on success. The merge works on this
            // instance, and the return value is not the parsed result.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // The parser is created lazily with double-checked locking. PARSER is volatile, so a
            // thread that sees it non-null also sees it fully constructed.
            com.google.protobuf.Parser<ResourceDeliverQueryRequest> parser = PARSER;
            if (parser == null) {
              synchronized (ResourceDeliverQueryRequest.class) {
                // Re-read under the lock, because another thread may have created the parser
                // between the first check and acquiring the lock.
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ResourceDeliverQueryRequest>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // This always reports initialized, because none of these messages has required fields.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
        }
        // Any MethodToInvoke value not handled above is rejected.
        throw new UnsupportedOperationException();
      }


      private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE;
      static {
        // The default instance is built once and frozen. It is shared by every newBuilder call and
        // every parse as the prototype, so it must never be mutated.
        ResourceDeliverQueryRequest defaultInstance = new ResourceDeliverQueryRequest();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ResourceDeliverQueryRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ResourceDeliverQueryRequest> PARSER;

      public static com.google.protobuf.Parser<ResourceDeliverQueryRequest> parser() {
        // This delegates to dynamicMethod's GET_PARSER, so all callers share the single lazily
        // created parser.
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ResourceDeliverQueryResponseOrBuilder extends MessageLiteOrBuilder {
    /**
     * The int32 code uses 0 as its default and is not written when 0.
     */
    int getCode();

    String getMsg();

    ByteString getMsgBytes();

    String getTraceId();

    ByteString getTraceIdBytes();

    String getTimestamp();

    ByteString getTimestampBytes();

    List<ResDeliveRpcInfo> getDeliverInfoList();

    ResDeliveRpcInfo getDeliverInfo(int index);

    int getDeliverInfoCount();
  }
  /**
   * Protobuf type {@code ResourceDeliverQueryResponse}
   */
  public static final class ResourceDeliverQueryResponse extends
          GeneratedMessageLite<
                  ResourceDeliverQueryResponse, ResourceDeliverQueryResponse.Builder> implements
          ResourceDeliverQueryResponseOrBuilder {
    /**
     * code_ keeps Java's default of 0, so only the string and list fields need setting here.
     */
    private ResourceDeliverQueryResponse() {
      msg_ = "";
      traceId_ = "";
      timestamp_ = "";
      deliverInfo_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;

    /**
     * <code>int32 code = 1;</code>
     * @return The code.
     */
    @Override
    public int getCode() {
      return code_;
    }

    /**
     * <code>int32 code = 1;</code>
     * @param value The code to set.
     */
    private void setCode(int value) {

      code_ = value;
    }

    /**
     * <code>int32 code = 1;</code>
     */
    private void clearCode() {

      code_ = 0;
    }

    public static final int MSG_FIELD_NUMBER = 2;
    private String msg_;

    /**
     * <code>string msg = 2;</code>
     * @return The msg.
     */
    @Override
    public String getMsg() {
      return msg_;
    }

    /**
     * <code>string msg = 2;</code>
     * @return The bytes for msg.
     */
    @Override
    public ByteString
        getMsgBytes() {
      return ByteString.copyFromUtf8(msg_);
    }

    /**
     * <code>string msg = 2;</code>
     * @param value The msg to set.
     */
    private void setMsg(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      msg_ = value;
    }

    /**
     * <code>string msg = 2;</code>
     */
    private void clearMsg() {

      msg_ = getDefaultInstance().getMsg();
    }

    /**
     * <code>string msg = 2;</code>
     * @param value The bytes for msg to set.
     */
    private void setMsgBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      msg_ = value.toStringUtf8();
    }

    public static final int TRACEID_FIELD_NUMBER = 3;
    private String traceId_;

    /**
     * <code>string traceId = 3;</code>
     * @return The traceId.
     */
    @Override
    public String getTraceId() {
      return traceId_;
    }

    /**
     * <code>string traceId = 3;</code>
     * @return The bytes for traceId.
     */
    @Override
    public ByteString
        getTraceIdBytes() {
      return ByteString.copyFromUtf8(traceId_);
    }

    /**
     * <code>string traceId = 3;</code>
     * @param value The traceId to set.
     */
    private void setTraceId(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      traceId_ = value;
    }

    /**
     * <code>string traceId = 3;</code>
     */
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }

    /**
     * <code>string traceId = 3;</code>
     * @param value The bytes for traceId to set.
     */
    private void setTraceIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      traceId_ = value.toStringUtf8();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private String timestamp_;

    /**
     * <code>string timestamp = 4;</code>
     * @return The timestamp.
     */
    @Override
    public String getTimestamp() {
      return timestamp_;
    }

    /**
     * <code>string timestamp = 4;</code>
     * @return The bytes for timestamp.
     */
    @Override
    public ByteString
        getTimestampBytes() {
      return ByteString.copyFromUtf8(timestamp_);
    }

    /**
     * <code>string timestamp = 4;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      timestamp_ = value;
    }

    /**
     * <code>string timestamp = 4;</code>
     */
    private void clearTimestamp() {

      timestamp_ = getDefaultInstance().getTimestamp();
    }

    /**
     * <code>string timestamp = 4;</code>
     * @param value The bytes for timestamp to set.
     */
    private void setTimestampBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      timestamp_ = value.toStringUtf8();
    }

    public static final int DELIVERINFO_FIELD_NUMBER = 5;
    private Internal.ProtobufList<ResDeliveRpcInfo> deliverInfo_;

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    @Override
    public List<ResDeliveRpcInfo> getDeliverInfoList() {
      return deliverInfo_;
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    public List<? extends ResDeliveRpcInfoOrBuilder>
        getDeliverInfoOrBuilderList() {
      return deliverInfo_;
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    @Override
    public int getDeliverInfoCount() {
      return deliverInfo_.size();
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    @Override
    public ResDeliveRpcInfo getDeliverInfo(int index) {
      return deliverInfo_.get(index);
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    public ResDeliveRpcInfoOrBuilder getDeliverInfoOrBuilder(
        int index) {
      return deliverInfo_.get(index);
    }
    private void ensureDeliverInfoIsMutable() {
      if (!deliverInfo_.isModifiable()) {
        deliverInfo_ =
            GeneratedMessageLite.mutableCopy(deliverInfo_);
       }
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void setDeliverInfo(
        int index, ResDeliveRpcInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeliverInfoIsMutable();
      deliverInfo_.set(index, value);
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void setDeliverInfo(
        int index, ResDeliveRpcInfo.Builder builderForValue) {
      ensureDeliverInfoIsMutable();
      deliverInfo_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void addDeliverInfo(ResDeliveRpcInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeliverInfoIsMutable();
      deliverInfo_.add(value);
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void addDeliverInfo(
        int index, ResDeliveRpcInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDeliverInfoIsMutable();
      deliverInfo_.add(index, value);
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void addDeliverInfo(
        ResDeliveRpcInfo.Builder builderForValue) {
      ensureDeliverInfoIsMutable();
      deliverInfo_.add(builderForValue.build());
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void addDeliverInfo(
        int index, ResDeliveRpcInfo.Builder builderForValue) {
      ensureDeliverInfoIsMutable();
      deliverInfo_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void addAllDeliverInfo(
        Iterable<? extends ResDeliveRpcInfo> values) {
      ensureDeliverInfoIsMutable();
      AbstractMessageLite.addAll(
          values, deliverInfo_);
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void clearDeliverInfo() {
      deliverInfo_ = emptyProtobufList();
    }

    /**
     * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
     */
    private void removeDeliverInfo(
        int index) {
      ensureDeliverInfoIsMutable();
      deliverInfo_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Zero is the proto3 default for int32 and is omitted. A negative code is written as a
      // 10-byte varint.
      if (code_ != 0) {
        output.writeInt32(1, code_);
      }
      if (!msg_.isEmpty()) {
        output.writeString(2, getMsg());
      }
      if (!traceId_.isEmpty()) {
        output.writeString(3, getTraceId());
      }
      if (!timestamp_.isEmpty()) {
        output.writeString(4, getTimestamp());
      }
      for (int i = 0; i < deliverInfo_.size(); i++) {
        output.writeMessage(5, deliverInfo_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeInt32Size must match the write. For example, code 200 takes 1 tag byte + 2 varint
      // bytes = 3. A negative value takes 1 + 10 = 11.
      if (code_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, code_);
      }
      if (!msg_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getMsg());
      }
      if (!traceId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getTraceId());
      }
      if (!timestamp_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getTimestamp());
      }
      for (int i = 0; i < deliverInfo_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, deliverInfo_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResourceDeliverQueryResponse parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              InputStream input)
              throws IOException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceDeliverQueryResponse parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ResourceDeliverQueryResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ResourceDeliverQueryResponse parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryResponse) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceDeliverQueryResponse parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceDeliverQueryResponse) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ResourceDeliverQueryResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ResourceDeliverQueryResponse}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ResourceDeliverQueryResponse, Builder> implements
              ResourceDeliverQueryResponseOrBuilder {
        // Construct using ResourceDeliverQuery.ResourceDeliverQueryResponse.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int32 code = 1;</code>
         * @return The code.
         */
        @Override
        public int getCode() {
          return instance.getCode();
        }
        /**
         * <code>int32 code = 1;</code>
         * @param value The code to set.
         * @return This builder for chaining.
         */
        public Builder setCode(int value) {
          copyOnWrite();
          instance.setCode(value);
          return this;
        }
        /**
         * <code>int32 code = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearCode() {
          copyOnWrite();
          instance.clearCode();
          return this;
        }

        /**
         * <code>string msg = 2;</code>
         * @return The msg.
         */
        @Override
        public String getMsg() {
          return instance.getMsg();
        }
        /**
         * <code>string msg = 2;</code>
         * @return The bytes for msg.
         */
        @Override
        public ByteString
            getMsgBytes() {
          return instance.getMsgBytes();
        }
        /**
         * <code>string msg = 2;</code>
         * @param value The msg to set.
         * @return This builder for chaining.
         */
        public Builder setMsg(
            String value) {
          copyOnWrite();
          instance.setMsg(value);
          return this;
        }
        /**
         * <code>string msg = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearMsg() {
          copyOnWrite();
          instance.clearMsg();
          return this;
        }
        /**
         * <code>string msg = 2;</code>
         * @param value The bytes for msg to set.
         * @return This builder for chaining.
         */
        public Builder setMsgBytes(
            ByteString value) {
          copyOnWrite();
          instance.setMsgBytes(value);
          return this;
        }

        /**
         * <code>string traceId = 3;</code>
         * @return The traceId.
         */
        @Override
        public String getTraceId() {
          return instance.getTraceId();
        }
        /**
         * <code>string traceId = 3;</code>
         * @return The bytes for traceId.
         */
        @Override
        public ByteString
            getTraceIdBytes() {
          return instance.getTraceIdBytes();
        }
        /**
         * <code>string traceId = 3;</code>
         * @param value The traceId to set.
         * @return This builder for chaining.
         */
        public Builder setTraceId(
            String value) {
          copyOnWrite();
          instance.setTraceId(value);
          return this;
        }
        /**
         * <code>string traceId = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearTraceId() {
          copyOnWrite();
          instance.clearTraceId();
          return this;
        }
        /**
         * <code>string traceId = 3;</code>
         * @param value The bytes for traceId to set.
         * @return This builder for chaining.
         */
        public Builder setTraceIdBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTraceIdBytes(value);
          return this;
        }

        /**
         * <code>string timestamp = 4;</code>
         * @return The timestamp.
         */
        @Override
        public String getTimestamp() {
          return instance.getTimestamp();
        }
        /**
         * <code>string timestamp = 4;</code>
         * @return The bytes for timestamp.
         */
        @Override
        public ByteString
            getTimestampBytes() {
          return instance.getTimestampBytes();
        }
        /**
         * <code>string timestamp = 4;</code>
         * @param value The timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestamp(
            String value) {
          copyOnWrite();
          instance.setTimestamp(value);
          return this;
        }
        /**
         * <code>string timestamp = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearTimestamp() {
          copyOnWrite();
          instance.clearTimestamp();
          return this;
        }
        /**
         * <code>string timestamp = 4;</code>
         * @param value The bytes for timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestampBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTimestampBytes(value);
          return this;
        }

        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        @Override
        public List<ResDeliveRpcInfo> getDeliverInfoList() {
          // The list is wrapped so that changes have to go through the builder's copyOnWrite.
          return Collections.unmodifiableList(
              instance.getDeliverInfoList());
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        @Override
        public int getDeliverInfoCount() {
          return instance.getDeliverInfoCount();
        }/**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        @Override
        public ResDeliveRpcInfo getDeliverInfo(int index) {
          return instance.getDeliverInfo(index);
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder setDeliverInfo(
            int index, ResDeliveRpcInfo value) {
          copyOnWrite();
          instance.setDeliverInfo(index, value);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder setDeliverInfo(
            int index, ResDeliveRpcInfo.Builder builderForValue) {
          copyOnWrite();
          instance.setDeliverInfo(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder addDeliverInfo(ResDeliveRpcInfo value) {
          copyOnWrite();
          instance.addDeliverInfo(value);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder addDeliverInfo(
            int index, ResDeliveRpcInfo value) {
          copyOnWrite();
          instance.addDeliverInfo(index, value);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder addDeliverInfo(
            ResDeliveRpcInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addDeliverInfo(builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder addDeliverInfo(
            int index, ResDeliveRpcInfo.Builder builderForValue) {
          copyOnWrite();
          instance.addDeliverInfo(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder addAllDeliverInfo(
            Iterable<? extends ResDeliveRpcInfo> values) {
          copyOnWrite();
          instance.addAllDeliverInfo(values);
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder clearDeliverInfo() {
          copyOnWrite();
          instance.clearDeliverInfo();
          return this;
        }
        /**
         * <code>repeated .ResDeliveRpcInfo deliverInfo = 5;</code>
         */
        public Builder removeDeliverInfo(
            int index) {
          copyOnWrite();
          instance.removeDeliverInfo(index);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ResourceDeliverQueryResponse();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Only deliverInfo_ holds a mutable container. The scalar and string fields are
            // replaced rather than changed in place, so nothing else needs freezing.
            deliverInfo_.makeImmutable();
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ResourceDeliverQueryResponse other = (ResourceDeliverQueryResponse) arg1;
            // When merging, a zero code in other is treated as unset and never overwrites this
            // message's code.
            code_ = visitor.visitInt(code_ != 0, code_,
                other.code_ != 0, other.code_);
            msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                !other.msg_.isEmpty(), other.msg_);
            traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
                !other.traceId_.isEmpty(), other.traceId_);
            timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                !other.timestamp_.isEmpty(), other.timestamp_);
            deliverInfo_ = visitor.visitList(deliverInfo_, other.deliverInfo_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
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
                  // Tag 8 is field 1 with wire type 0, a varint (1 << 3 | 0).
                  case 8: {
                    code_ = input.readInt32();
                    break;
                  }
                  case 18: {
                    msg_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 26: {
                    traceId_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 34: {
                    timestamp_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 42 is field 5 with wire type 2. Each tag adds one ResDeliveRpcInfo entry.
                  case 42: {
                    if (!deliverInfo_.isModifiable()) {
                      deliverInfo_ = GeneratedMessageLite.mutableCopy(deliverInfo_);
                    }
                    deliverInfo_.add(input.readMessage(ResDeliveRpcInfo.parser(), extensionRegistry));
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ResourceDeliverQueryResponse> parser = PARSER;
            if (parser == null) {
              synchronized (ResourceDeliverQueryResponse.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ResourceDeliverQueryResponse>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ResourceDeliverQueryResponse DEFAULT_INSTANCE;
      static {
        ResourceDeliverQueryResponse defaultInstance = new ResourceDeliverQueryResponse();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ResourceDeliverQueryResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ResourceDeliverQueryResponse> PARSER;

      public static com.google.protobuf.Parser<ResourceDeliverQueryResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ResInfoOrBuilder extends MessageLiteOrBuilder {

    String getIdentify();

    ByteString getIdentifyBytes();

    String getVersion();

    ByteString getVersionBytes();
  }
  /**
   * Protobuf type {@code ResInfo}
   */
  public static final class ResInfo extends
          GeneratedMessageLite<
          ResInfo, ResInfo.Builder> implements
          ResInfoOrBuilder {
    private ResInfo() {
      identify_ = "";
      version_ = "";
    }
    public static final int IDENTIFY_FIELD_NUMBER = 1;
    private String identify_;

    /**
     * <code>string identify = 1;</code>
     * @return The identify.
     */
    @Override
    public String getIdentify() {
      return identify_;
    }

    /**
     * <code>string identify = 1;</code>
     * @return The bytes for identify.
     */
    @Override
    public ByteString
        getIdentifyBytes() {
      return ByteString.copyFromUtf8(identify_);
    }

    /**
     * <code>string identify = 1;</code>
     * @param value The identify to set.
     */
    private void setIdentify(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      identify_ = value;
    }

    /**
     * <code>string identify = 1;</code>
     */
    private void clearIdentify() {

      identify_ = getDefaultInstance().getIdentify();
    }

    /**
     * <code>string identify = 1;</code>
     * @param value The bytes for identify to set.
     */
    private void setIdentifyBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      identify_ = value.toStringUtf8();
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;

    /**
     * <code>string version = 2;</code>
     * @return The version.
     */
    @Override
    public String getVersion() {
      return version_;
    }

    /**
     * <code>string version = 2;</code>
     * @return The bytes for version.
     */
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }

    /**
     * <code>string version = 2;</code>
     * @param value The version to set.
     */
    private void setVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      version_ = value;
    }

    /**
     * <code>string version = 2;</code>
     */
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }

    /**
     * <code>string version = 2;</code>
     * @param value The bytes for version to set.
     */
    private void setVersionBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      version_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // An empty identify or version is omitted from the output. The parser reads an absent field
      // back as "".
      if (!identify_.isEmpty()) {
        output.writeString(1, getIdentify());
      }
      if (!version_.isEmpty()) {
        output.writeString(2, getVersion());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!identify_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getIdentify());
      }
      if (!version_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getVersion());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResInfo parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResInfo parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResInfo parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResInfo parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResInfo parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResInfo parseFrom(
              InputStream input)
              throws IOException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResInfo parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResInfo parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ResInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ResInfo parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResInfo) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResInfo parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResInfo parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ResInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ResInfo}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ResInfo, Builder> implements
              ResInfoOrBuilder {
        // Construct using ResourceDeliverQuery.ResInfo.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string identify = 1;</code>
         * @return The identify.
         */
        @Override
        public String getIdentify() {
          return instance.getIdentify();
        }
        /**
         * <code>string identify = 1;</code>
         * @return The bytes for identify.
         */
        @Override
        public ByteString
            getIdentifyBytes() {
          return instance.getIdentifyBytes();
        }
        /**
         * <code>string identify = 1;</code>
         * @param value The identify to set.
         * @return This builder for chaining.
         */
        public Builder setIdentify(
            String value) {
          copyOnWrite();
          instance.setIdentify(value);
          return this;
        }
        /**
         * <code>string identify = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearIdentify() {
          copyOnWrite();
          instance.clearIdentify();
          return this;
        }
        /**
         * <code>string identify = 1;</code>
         * @param value The bytes for identify to set.
         * @return This builder for chaining.
         */
        public Builder setIdentifyBytes(
            ByteString value) {
          copyOnWrite();
          instance.setIdentifyBytes(value);
          return this;
        }

        /**
         * <code>string version = 2;</code>
         * @return The version.
         */
        @Override
        public String getVersion() {
          return instance.getVersion();
        }
        /**
         * <code>string version = 2;</code>
         * @return The bytes for version.
         */
        @Override
        public ByteString
            getVersionBytes() {
          return instance.getVersionBytes();
        }
        /**
         * <code>string version = 2;</code>
         * @param value The version to set.
         * @return This builder for chaining.
         */
        public Builder setVersion(
            String value) {
          copyOnWrite();
          instance.setVersion(value);
          return this;
        }
        /**
         * <code>string version = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearVersion() {
          copyOnWrite();
          instance.clearVersion();
          return this;
        }
        /**
         * <code>string version = 2;</code>
         * @param value The bytes for version to set.
         * @return This builder for chaining.
         */
        public Builder setVersionBytes(
            ByteString value) {
          copyOnWrite();
          instance.setVersionBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ResInfo();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // This message has only string fields, so freezing has nothing to do.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ResInfo other = (ResInfo) arg1;
            identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
                !other.identify_.isEmpty(), other.identify_);
            version_ = visitor.visitString(!version_.isEmpty(), version_,
                !other.version_.isEmpty(), other.version_);
            return this;
          }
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
                  // Tag 10 is identify (field 1), and tag 18 is version (field 2). Both must be
                  // valid UTF-8.
                  case 10: {
                    identify_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 18: {
                    version_ = input.readStringRequireUtf8();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ResInfo> parser = PARSER;
            if (parser == null) {
              synchronized (ResInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ResInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ResInfo DEFAULT_INSTANCE;
      static {
        ResInfo defaultInstance = new ResInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ResInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ResInfo> PARSER;

      public static com.google.protobuf.Parser<ResInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {

    String getKey();

    ByteString getKeyBytes();

    String getValue();

    ByteString getValueBytes();
  }
  /**
   * Protobuf type {@code ExtraInfo}
   */
  public static final class ExtraInfo extends
          GeneratedMessageLite<
          ExtraInfo, ExtraInfo.Builder> implements
          ExtraInfoOrBuilder {
    private ExtraInfo() {
      key_ = "";
      value_ = "";
    }
    public static final int KEY_FIELD_NUMBER = 1;
    private String key_;

    /**
     * <code>string key = 1;</code>
     * @return The key.
     */
    @Override
    public String getKey() {
      return key_;
    }

    /**
     * <code>string key = 1;</code>
     * @return The bytes for key.
     */
    @Override
    public ByteString
        getKeyBytes() {
      return ByteString.copyFromUtf8(key_);
    }

    /**
     * <code>string key = 1;</code>
     * @param value The key to set.
     */
    private void setKey(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      key_ = value;
    }

    /**
     * <code>string key = 1;</code>
     */
    private void clearKey() {

      key_ = getDefaultInstance().getKey();
    }

    /**
     * <code>string key = 1;</code>
     * @param value The bytes for key to set.
     */
    private void setKeyBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      key_ = value.toStringUtf8();
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private String value_;

    /**
     * <code>string value = 2;</code>
     * @return The value.
     */
    @Override
    public String getValue() {
      return value_;
    }

    /**
     * <code>string value = 2;</code>
     * @return The bytes for value.
     */
    @Override
    public ByteString
        getValueBytes() {
      return ByteString.copyFromUtf8(value_);
    }

    /**
     * <code>string value = 2;</code>
     * @param value The value to set.
     */
    private void setValue(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      value_ = value;
    }

    /**
     * <code>string value = 2;</code>
     */
    private void clearValue() {

      value_ = getDefaultInstance().getValue();
    }

    /**
     * <code>string value = 2;</code>
     * @param value The bytes for value to set.
     */
    private void setValueBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      value_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A pair with an empty key and an empty value serializes to no bytes apart from any unknown
      // fields.
      if (!key_.isEmpty()) {
        output.writeString(1, getKey());
      }
      if (!value_.isEmpty()) {
        output.writeString(2, getValue());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!key_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getKey());
      }
      if (!value_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getValue());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ExtraInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ExtraInfo parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ExtraInfo parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ExtraInfo parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ExtraInfo parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ExtraInfo parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ExtraInfo parseFrom(
              InputStream input)
              throws IOException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ExtraInfo parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ExtraInfo parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ExtraInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ExtraInfo parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ExtraInfo) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ExtraInfo parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ExtraInfo parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ExtraInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ExtraInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ExtraInfo}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ExtraInfo, Builder> implements
              ExtraInfoOrBuilder {
        // Construct using ResourceDeliverQuery.ExtraInfo.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string key = 1;</code>
         * @return The key.
         */
        @Override
        public String getKey() {
          return instance.getKey();
        }
        /**
         * <code>string key = 1;</code>
         * @return The bytes for key.
         */
        @Override
        public ByteString
            getKeyBytes() {
          return instance.getKeyBytes();
        }
        /**
         * <code>string key = 1;</code>
         * @param value The key to set.
         * @return This builder for chaining.
         */
        public Builder setKey(
            String value) {
          copyOnWrite();
          instance.setKey(value);
          return this;
        }
        /**
         * <code>string key = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearKey() {
          copyOnWrite();
          instance.clearKey();
          return this;
        }
        /**
         * <code>string key = 1;</code>
         * @param value The bytes for key to set.
         * @return This builder for chaining.
         */
        public Builder setKeyBytes(
            ByteString value) {
          copyOnWrite();
          instance.setKeyBytes(value);
          return this;
        }

        /**
         * <code>string value = 2;</code>
         * @return The value.
         */
        @Override
        public String getValue() {
          return instance.getValue();
        }
        /**
         * <code>string value = 2;</code>
         * @return The bytes for value.
         */
        @Override
        public ByteString
            getValueBytes() {
          return instance.getValueBytes();
        }
        /**
         * <code>string value = 2;</code>
         * @param value The value to set.
         * @return This builder for chaining.
         */
        public Builder setValue(
            String value) {
          copyOnWrite();
          instance.setValue(value);
          return this;
        }
        /**
         * <code>string value = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearValue() {
          copyOnWrite();
          instance.clearValue();
          return this;
        }
        /**
         * <code>string value = 2;</code>
         * @param value The bytes for value to set.
         * @return This builder for chaining.
         */
        public Builder setValueBytes(
            ByteString value) {
          copyOnWrite();
          instance.setValueBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ExtraInfo();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ExtraInfo other = (ExtraInfo) arg1;
            key_ = visitor.visitString(!key_.isEmpty(), key_,
                !other.key_.isEmpty(), other.key_);
            value_ = visitor.visitString(!value_.isEmpty(), value_,
                !other.value_.isEmpty(), other.value_);
            return this;
          }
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
                  // Tag 10 is key and 18 is value. A repeated key tag in the same ExtraInfo keeps
                  // only the last value.
                  case 10: {
                    key_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 18: {
                    value_ = input.readStringRequireUtf8();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ExtraInfo> parser = PARSER;
            if (parser == null) {
              synchronized (ExtraInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ExtraInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ExtraInfo DEFAULT_INSTANCE;
      static {
        ExtraInfo defaultInstance = new ExtraInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ExtraInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ExtraInfo> PARSER;

      public static com.google.protobuf.Parser<ExtraInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ResDeliveRpcInfoOrBuilder extends MessageLiteOrBuilder {

    String getTaskId();

    ByteString getTaskIdBytes();

    int getTaskType();

    boolean hasResInfo();

    ResourceRpcInfo getResInfo();

    boolean hasActuatorInfo();

    ActuatorRpcInfo getActuatorInfo();
  }
  /**
   * Protobuf type {@code ResDeliveRpcInfo}
   */
  public static final class ResDeliveRpcInfo extends
          GeneratedMessageLite<
          ResDeliveRpcInfo, ResDeliveRpcInfo.Builder> implements
          ResDeliveRpcInfoOrBuilder {
    /**
     * resInfo_ and actuatorInfo_ stay null, which is how "not present" is represented for the
     * sub-messages.
     */
    private ResDeliveRpcInfo() {
      taskId_ = "";
    }
    public static final int TASKID_FIELD_NUMBER = 1;
    private String taskId_;

    /**
     * <code>string taskId = 1;</code>
     * @return The taskId.
     */
    @Override
    public String getTaskId() {
      return taskId_;
    }

    /**
     * <code>string taskId = 1;</code>
     * @return The bytes for taskId.
     */
    @Override
    public ByteString
        getTaskIdBytes() {
      return ByteString.copyFromUtf8(taskId_);
    }

    /**
     * <code>string taskId = 1;</code>
     * @param value The taskId to set.
     */
    private void setTaskId(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      taskId_ = value;
    }

    /**
     * <code>string taskId = 1;</code>
     */
    private void clearTaskId() {

      taskId_ = getDefaultInstance().getTaskId();
    }

    /**
     * <code>string taskId = 1;</code>
     * @param value The bytes for taskId to set.
     */
    private void setTaskIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      taskId_ = value.toStringUtf8();
    }

    public static final int TASKTYPE_FIELD_NUMBER = 2;
    private int taskType_;

    /**
     * <code>int32 taskType = 2;</code>
     * @return The taskType.
     */
    @Override
    public int getTaskType() {
      return taskType_;
    }

    /**
     * <code>int32 taskType = 2;</code>
     * @param value The taskType to set.
     */
    private void setTaskType(int value) {

      taskType_ = value;
    }

    /**
     * <code>int32 taskType = 2;</code>
     */
    private void clearTaskType() {

      taskType_ = 0;
    }

    public static final int RESINFO_FIELD_NUMBER = 3;
    private ResourceRpcInfo resInfo_;

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    @Override
    public boolean hasResInfo() {
      // Presence for a sub-message is tracked by null, not by content. A set but empty
      // ResourceRpcInfo still counts as present and is written.
      return resInfo_ != null;
    }

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    @Override
    public ResourceRpcInfo getResInfo() {
      // This never returns null. An absent field reads as the shared default instance, so use
      // hasResInfo to tell the two apart.
      return resInfo_ == null ? ResourceRpcInfo.getDefaultInstance() : resInfo_;
    }

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    private void setResInfo(ResourceRpcInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      resInfo_ = value;

      }

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    private void setResInfo(
        ResourceRpcInfo.Builder builderForValue) {
      // No null check here. A null builder fails with NullPointerException when build() is called.
      resInfo_ = builderForValue.build();

      }

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    private void mergeResInfo(ResourceRpcInfo value) {
      // The existing value is merged field by field with value. If nothing is set yet, or only the
      // default instance is present, value simply replaces it.
      if (resInfo_ != null &&
          resInfo_ != ResourceRpcInfo.getDefaultInstance()) {
        resInfo_ =
          ResourceRpcInfo.newBuilder(resInfo_).mergeFrom(value).buildPartial();
      } else {
        resInfo_ = value;
      }

      }

    /**
     * <code>.ResourceRpcInfo resInfo = 3;</code>
     */
    private void clearResInfo() {
      // Setting the field to null makes hasResInfo false, and writeTo then skips field 3.
      resInfo_ = null;

      }

    public static final int ACTUATORINFO_FIELD_NUMBER = 4;
    private ActuatorRpcInfo actuatorInfo_;

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    @Override
    public boolean hasActuatorInfo() {
      return actuatorInfo_ != null;
    }

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    @Override
    public ActuatorRpcInfo getActuatorInfo() {
      return actuatorInfo_ == null ? ActuatorRpcInfo.getDefaultInstance() : actuatorInfo_;
    }

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    private void setActuatorInfo(ActuatorRpcInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      actuatorInfo_ = value;

      }

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    private void setActuatorInfo(
        ActuatorRpcInfo.Builder builderForValue) {
      actuatorInfo_ = builderForValue.build();

      }

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    private void mergeActuatorInfo(ActuatorRpcInfo value) {
      // Same merge rule as mergeResInfo: only a real, non-default existing value is merged into.
      // Otherwise value replaces it.
      if (actuatorInfo_ != null &&
          actuatorInfo_ != ActuatorRpcInfo.getDefaultInstance()) {
        actuatorInfo_ =
          ActuatorRpcInfo.newBuilder(actuatorInfo_).mergeFrom(value).buildPartial();
      } else {
        actuatorInfo_ = value;
      }

      }

    /**
     * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
     */
    private void clearActuatorInfo() {
      // Setting the field to null makes hasActuatorInfo false, and field 4 is no longer written.
      actuatorInfo_ = null;

      }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!taskId_.isEmpty()) {
        output.writeString(1, getTaskId());
      }
      if (taskType_ != 0) {
        output.writeInt32(2, taskType_);
      }
      // The message is written whenever it is present, even if all its fields are empty. An empty
      // message costs 2 bytes: the tag and a zero length.
      if (resInfo_ != null) {
        output.writeMessage(3, getResInfo());
      }
      if (actuatorInfo_ != null) {
        output.writeMessage(4, getActuatorInfo());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!taskId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getTaskId());
      }
      if (taskType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, taskType_);
      }
      if (resInfo_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getResInfo());
      }
      if (actuatorInfo_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getActuatorInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResDeliveRpcInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResDeliveRpcInfo parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResDeliveRpcInfo parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResDeliveRpcInfo parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResDeliveRpcInfo parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResDeliveRpcInfo parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResDeliveRpcInfo parseFrom(
              InputStream input)
              throws IOException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResDeliveRpcInfo parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResDeliveRpcInfo parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ResDeliveRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ResDeliveRpcInfo parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResDeliveRpcInfo) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResDeliveRpcInfo parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResDeliveRpcInfo parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResDeliveRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ResDeliveRpcInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ResDeliveRpcInfo}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ResDeliveRpcInfo, Builder> implements
              ResDeliveRpcInfoOrBuilder {
        // Construct using ResourceDeliverQuery.ResDeliveRpcInfo.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string taskId = 1;</code>
         * @return The taskId.
         */
        @Override
        public String getTaskId() {
          return instance.getTaskId();
        }
        /**
         * <code>string taskId = 1;</code>
         * @return The bytes for taskId.
         */
        @Override
        public ByteString
            getTaskIdBytes() {
          return instance.getTaskIdBytes();
        }
        /**
         * <code>string taskId = 1;</code>
         * @param value The taskId to set.
         * @return This builder for chaining.
         */
        public Builder setTaskId(
            String value) {
          copyOnWrite();
          instance.setTaskId(value);
          return this;
        }
        /**
         * <code>string taskId = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTaskId() {
          copyOnWrite();
          instance.clearTaskId();
          return this;
        }
        /**
         * <code>string taskId = 1;</code>
         * @param value The bytes for taskId to set.
         * @return This builder for chaining.
         */
        public Builder setTaskIdBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTaskIdBytes(value);
          return this;
        }

        /**
         * <code>int32 taskType = 2;</code>
         * @return The taskType.
         */
        @Override
        public int getTaskType() {
          return instance.getTaskType();
        }
        /**
         * <code>int32 taskType = 2;</code>
         * @param value The taskType to set.
         * @return This builder for chaining.
         */
        public Builder setTaskType(int value) {
          copyOnWrite();
          instance.setTaskType(value);
          return this;
        }
        /**
         * <code>int32 taskType = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearTaskType() {
          copyOnWrite();
          instance.clearTaskType();
          return this;
        }

        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        @Override
        public boolean hasResInfo() {
          return instance.hasResInfo();
        }
        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        @Override
        public ResourceRpcInfo getResInfo() {
          return instance.getResInfo();
        }
        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        public Builder setResInfo(ResourceRpcInfo value) {
          copyOnWrite();
          instance.setResInfo(value);
          return this;
        }
        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        public Builder setResInfo(
            ResourceRpcInfo.Builder builderForValue) {
          copyOnWrite();
          instance.setResInfo(builderForValue);
          return this;
        }
        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        public Builder mergeResInfo(ResourceRpcInfo value) {
          copyOnWrite();
          instance.mergeResInfo(value);
          return this;
        }
        /**
         * <code>.ResourceRpcInfo resInfo = 3;</code>
         */
        public Builder clearResInfo() {
          copyOnWrite();
          instance.clearResInfo();
          return this;
        }

        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        @Override
        public boolean hasActuatorInfo() {
          return instance.hasActuatorInfo();
        }
        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        @Override
        public ActuatorRpcInfo getActuatorInfo() {
          return instance.getActuatorInfo();
        }
        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        public Builder setActuatorInfo(ActuatorRpcInfo value) {
          copyOnWrite();
          instance.setActuatorInfo(value);
          return this;
        }
        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        public Builder setActuatorInfo(
            ActuatorRpcInfo.Builder builderForValue) {
          copyOnWrite();
          instance.setActuatorInfo(builderForValue);
          return this;
        }
        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        public Builder mergeActuatorInfo(ActuatorRpcInfo value) {
          copyOnWrite();
          instance.mergeActuatorInfo(value);
          return this;
        }
        /**
         * <code>.ActuatorRpcInfo actuatorInfo = 4;</code>
         */
        public Builder clearActuatorInfo() {
          copyOnWrite();
          instance.clearActuatorInfo();
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ResDeliveRpcInfo();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // The sub-message fields are immutable built messages, so there is nothing to freeze
          // here.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ResDeliveRpcInfo other = (ResDeliveRpcInfo) arg1;
            taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                !other.taskId_.isEmpty(), other.taskId_);
            taskType_ = visitor.visitInt(taskType_ != 0, taskType_,
                other.taskType_ != 0, other.taskType_);
            // visitMessage works on references. When merging, a null on either side leaves the
            // other side's value in place.
            resInfo_ = visitor.visitMessage(resInfo_, other.resInfo_);
            actuatorInfo_ = visitor.visitMessage(actuatorInfo_, other.actuatorInfo_);
            return this;
          }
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
                  case 10: {
                    taskId_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 16 is field 2, taskType, with wire type 0 (2 << 3 | 0).
                  case 16: {
                    taskType_ = input.readInt32();
                    break;
                  }
                  // A second occurrence of field 3 is merged into the first rather than replacing
                  // it. This follows the protobuf rule for repeated singular message fields.
                  case 26: {
                    ResourceRpcInfo.Builder subBuilder = null;
                    // The existing value is captured before the read, because the read reassigns
                    // resInfo_.
                    if (resInfo_ != null) {
                      subBuilder = resInfo_.toBuilder();
                    }
                    resInfo_ = input.readMessage(ResourceRpcInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(resInfo_);
                      // buildPartial is used so that the merge skips an initialization check.
                      // These proto3 messages have no required fields.
                      resInfo_ = subBuilder.buildPartial();
                    }
                    break;
                  }
                  // Tag 34 is field 4, actuatorInfo. It uses the same merge-on-repeat handling as
                  // field 3.
                  case 34: {
                    ActuatorRpcInfo.Builder subBuilder = null;
                    if (actuatorInfo_ != null) {
                      subBuilder = actuatorInfo_.toBuilder();
                    }
                    actuatorInfo_ = input.readMessage(ActuatorRpcInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(actuatorInfo_);
                      actuatorInfo_ = subBuilder.buildPartial();
                    }
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ResDeliveRpcInfo> parser = PARSER;
            if (parser == null) {
              synchronized (ResDeliveRpcInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ResDeliveRpcInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ResDeliveRpcInfo DEFAULT_INSTANCE;
      static {
        ResDeliveRpcInfo defaultInstance = new ResDeliveRpcInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ResDeliveRpcInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ResDeliveRpcInfo> PARSER;

      public static com.google.protobuf.Parser<ResDeliveRpcInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @return The type.
     */
    String getType();

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @return The bytes for type.
     */
    ByteString getTypeBytes();

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The name.
     */
    String getName();

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    ByteString getNameBytes();

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The version.
     */
    String getVersion();

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The bytes for version.
     */
    ByteString getVersionBytes();

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @return The identify.
     */
    String getIdentify();

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @return The bytes for identify.
     */
    ByteString getIdentifyBytes();

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @return The downloadUrl.
     */
    String getDownloadUrl();

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @return The bytes for downloadUrl.
     */
    ByteString getDownloadUrlBytes();

    /**
     * <pre>
     * 文件包大小
     * </pre>
     *
     * <code>uint64 packageSize = 6;</code>
     * @return The packageSize.
     */
    long getPackageSize();

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @return The digest.
     */
    String getDigest();

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @return The bytes for digest.
     */
    ByteString getDigestBytes();

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @return The digestSign.
     */
    String getDigestSign();

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @return The bytes for digestSign.
     */
    ByteString getDigestSignBytes();

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @return The extInfo.
     */
    String getExtInfo();

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @return The bytes for extInfo.
     */
    ByteString getExtInfoBytes();
  }
  /**
   * Protobuf type {@code ResourceRpcInfo}
   */
  public static final class ResourceRpcInfo extends
          GeneratedMessageLite<
          ResourceRpcInfo, ResourceRpcInfo.Builder> implements
          ResourceRpcInfoOrBuilder {
    private ResourceRpcInfo() {
      type_ = "";
      name_ = "";
      version_ = "";
      identify_ = "";
      downloadUrl_ = "";
      digest_ = "";
      digestSign_ = "";
      extInfo_ = "";
    }
    public static final int TYPE_FIELD_NUMBER = 1;
    private String type_;

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @return The type.
     */
    @Override
    public String getType() {
      return type_;
    }

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @return The bytes for type.
     */
    @Override
    public ByteString
        getTypeBytes() {
      return ByteString.copyFromUtf8(type_);
    }

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @param value The type to set.
     */
    private void setType(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      type_ = value;
    }

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    private void clearType() {

      type_ = getDefaultInstance().getType();
    }

    /**
     * <pre>
     * 资源类型
     * </pre>
     *
     * <code>string type = 1;</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      type_ = value.toStringUtf8();
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The name.
     */
    @Override
    public String getName() {
      return name_;
    }

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @Override
    public ByteString
        getNameBytes() {
      return ByteString.copyFromUtf8(name_);
    }

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @param value The name to set.
     */
    private void setName(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      name_ = value;
    }

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     */
    private void clearName() {

      name_ = getDefaultInstance().getName();
    }

    /**
     * <pre>
     * 资源名称
     * </pre>
     *
     * <code>string name = 2;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      name_ = value.toStringUtf8();
    }

    public static final int VERSION_FIELD_NUMBER = 3;
    private String version_;

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The version.
     */
    @Override
    public String getVersion() {
      return version_;
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The bytes for version.
     */
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @param value The version to set.
     */
    private void setVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      version_ = value;
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     */
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @param value The bytes for version to set.
     */
    private void setVersionBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      version_ = value.toStringUtf8();
    }

    public static final int IDENTIFY_FIELD_NUMBER = 4;
    private String identify_;

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @return The identify.
     */
    @Override
    public String getIdentify() {
      return identify_;
    }

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @return The bytes for identify.
     */
    @Override
    public ByteString
        getIdentifyBytes() {
      return ByteString.copyFromUtf8(identify_);
    }

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @param value The identify to set.
     */
    private void setIdentify(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      identify_ = value;
    }

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     */
    private void clearIdentify() {

      identify_ = getDefaultInstance().getIdentify();
    }

    /**
     * <pre>
     * 唯一标识
     * </pre>
     *
     * <code>string identify = 4;</code>
     * @param value The bytes for identify to set.
     */
    private void setIdentifyBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      identify_ = value.toStringUtf8();
    }

    public static final int DOWNLOADURL_FIELD_NUMBER = 5;
    private String downloadUrl_;

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @return The downloadUrl.
     */
    @Override
    public String getDownloadUrl() {
      return downloadUrl_;
    }

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @return The bytes for downloadUrl.
     */
    @Override
    public ByteString
        getDownloadUrlBytes() {
      return ByteString.copyFromUtf8(downloadUrl_);
    }

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @param value The downloadUrl to set.
     */
    private void setDownloadUrl(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      downloadUrl_ = value;
    }

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     */
    private void clearDownloadUrl() {

      downloadUrl_ = getDefaultInstance().getDownloadUrl();
    }

    /**
     * <pre>
     * 下载地址
     * </pre>
     *
     * <code>string downloadUrl = 5;</code>
     * @param value The bytes for downloadUrl to set.
     */
    private void setDownloadUrlBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      downloadUrl_ = value.toStringUtf8();
    }

    public static final int PACKAGESIZE_FIELD_NUMBER = 6;
    /**
     * uint64 on the wire is held in a signed long. Sizes at or above 2^63 read back as negative
     * numbers, so compare them with Long.compareUnsigned.
     */
    private long packageSize_;

    /**
     * <pre>
     * 文件包大小
     * </pre>
     *
     * <code>uint64 packageSize = 6;</code>
     * @return The packageSize.
     */
    @Override
    public long getPackageSize() {
      return packageSize_;
    }

    /**
     * <pre>
     * 文件包大小
     * </pre>
     *
     * <code>uint64 packageSize = 6;</code>
     * @param value The packageSize to set.
     */
    private void setPackageSize(long value) {

      packageSize_ = value;
    }

    /**
     * <pre>
     * 文件包大小
     * </pre>
     *
     * <code>uint64 packageSize = 6;</code>
     */
    private void clearPackageSize() {

      packageSize_ = 0L;
    }

    public static final int DIGEST_FIELD_NUMBER = 7;
    private String digest_;

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @return The digest.
     */
    @Override
    public String getDigest() {
      return digest_;
    }

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @return The bytes for digest.
     */
    @Override
    public ByteString
        getDigestBytes() {
      return ByteString.copyFromUtf8(digest_);
    }

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @param value The digest to set.
     */
    private void setDigest(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      digest_ = value;
    }

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     */
    private void clearDigest() {

      digest_ = getDefaultInstance().getDigest();
    }

    /**
     * <pre>
     * 摘要计算
     * </pre>
     *
     * <code>string digest = 7;</code>
     * @param value The bytes for digest to set.
     */
    private void setDigestBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      digest_ = value.toStringUtf8();
    }

    public static final int DIGESTSIGN_FIELD_NUMBER = 8;
    private String digestSign_;

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @return The digestSign.
     */
    @Override
    public String getDigestSign() {
      return digestSign_;
    }

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @return The bytes for digestSign.
     */
    @Override
    public ByteString
        getDigestSignBytes() {
      return ByteString.copyFromUtf8(digestSign_);
    }

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @param value The digestSign to set.
     */
    private void setDigestSign(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      digestSign_ = value;
    }

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     */
    private void clearDigestSign() {

      digestSign_ = getDefaultInstance().getDigestSign();
    }

    /**
     * <pre>
     * 摘要签名
     * </pre>
     *
     * <code>string digestSign = 8;</code>
     * @param value The bytes for digestSign to set.
     */
    private void setDigestSignBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      digestSign_ = value.toStringUtf8();
    }

    public static final int EXTINFO_FIELD_NUMBER = 9;
    private String extInfo_;

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @return The extInfo.
     */
    @Override
    public String getExtInfo() {
      return extInfo_;
    }

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @return The bytes for extInfo.
     */
    @Override
    public ByteString
        getExtInfoBytes() {
      return ByteString.copyFromUtf8(extInfo_);
    }

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @param value The extInfo to set.
     */
    private void setExtInfo(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      extInfo_ = value;
    }

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     */
    private void clearExtInfo() {

      extInfo_ = getDefaultInstance().getExtInfo();
    }

    /**
     * <pre>
     * 扩展信息
     * </pre>
     *
     * <code>string extInfo = 9;</code>
     * @param value The bytes for extInfo to set.
     */
    private void setExtInfoBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      extInfo_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in ascending field-number order. Parsers accept any order, but keeping
      // this order keeps the bytes stable.
      if (!type_.isEmpty()) {
        output.writeString(1, getType());
      }
      if (!name_.isEmpty()) {
        output.writeString(2, getName());
      }
      if (!version_.isEmpty()) {
        output.writeString(3, getVersion());
      }
      if (!identify_.isEmpty()) {
        output.writeString(4, getIdentify());
      }
      if (!downloadUrl_.isEmpty()) {
        output.writeString(5, getDownloadUrl());
      }
      // A zero packageSize is omitted. Any nonzero value is written as an unsigned varint. For
      // example, 1048576 takes 3 bytes plus 1 tag byte.
      if (packageSize_ != 0L) {
        output.writeUInt64(6, packageSize_);
      }
      if (!digest_.isEmpty()) {
        output.writeString(7, getDigest());
      }
      if (!digestSign_.isEmpty()) {
        output.writeString(8, getDigestSign());
      }
      if (!extInfo_.isEmpty()) {
        output.writeString(9, getExtInfo());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!type_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getType());
      }
      if (!name_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (!version_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getVersion());
      }
      if (!identify_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getIdentify());
      }
      if (!downloadUrl_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getDownloadUrl());
      }
      if (packageSize_ != 0L) {
        // The size must match writeUInt64. A negative long counts as a large unsigned value and
        // takes 10 varint bytes.
        size += CodedOutputStream
          .computeUInt64Size(6, packageSize_);
      }
      if (!digest_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(7, getDigest());
      }
      if (!digestSign_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(8, getDigestSign());
      }
      if (!extInfo_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(9, getExtInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResourceRpcInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceRpcInfo parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceRpcInfo parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceRpcInfo parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceRpcInfo parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ResourceRpcInfo parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ResourceRpcInfo parseFrom(
              InputStream input)
              throws IOException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceRpcInfo parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceRpcInfo parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ResourceRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ResourceRpcInfo parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceRpcInfo) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ResourceRpcInfo parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ResourceRpcInfo parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ResourceRpcInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ResourceRpcInfo}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ResourceRpcInfo, Builder> implements
              ResourceRpcInfoOrBuilder {
        // Construct using ResourceDeliverQuery.ResourceRpcInfo.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 资源类型
         * </pre>
         *
         * <code>string type = 1;</code>
         * @return The type.
         */
        @Override
        public String getType() {
          return instance.getType();
        }
        /**
         * <pre>
         * 资源类型
         * </pre>
         *
         * <code>string type = 1;</code>
         * @return The bytes for type.
         */
        @Override
        public ByteString
            getTypeBytes() {
          return instance.getTypeBytes();
        }
        /**
         * <pre>
         * 资源类型
         * </pre>
         *
         * <code>string type = 1;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(
            String value) {
          copyOnWrite();
          instance.setType(value);
          return this;
        }
        /**
         * <pre>
         * 资源类型
         * </pre>
         *
         * <code>string type = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearType() {
          copyOnWrite();
          instance.clearType();
          return this;
        }
        /**
         * <pre>
         * 资源类型
         * </pre>
         *
         * <code>string type = 1;</code>
         * @param value The bytes for type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTypeBytes(value);
          return this;
        }

        /**
         * <pre>
         * 资源名称
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return The name.
         */
        @Override
        public String getName() {
          return instance.getName();
        }
        /**
         * <pre>
         * 资源名称
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return The bytes for name.
         */
        @Override
        public ByteString
            getNameBytes() {
          return instance.getNameBytes();
        }
        /**
         * <pre>
         * 资源名称
         * </pre>
         *
         * <code>string name = 2;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
            String value) {
          copyOnWrite();
          instance.setName(value);
          return this;
        }
        /**
         * <pre>
         * 资源名称
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
          copyOnWrite();
          instance.clearName();
          return this;
        }
        /**
         * <pre>
         * 资源名称
         * </pre>
         *
         * <code>string name = 2;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
            ByteString value) {
          copyOnWrite();
          instance.setNameBytes(value);
          return this;
        }

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return The version.
         */
        @Override
        public String getVersion() {
          return instance.getVersion();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return The bytes for version.
         */
        @Override
        public ByteString
            getVersionBytes() {
          return instance.getVersionBytes();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @param value The version to set.
         * @return This builder for chaining.
         */
        public Builder setVersion(
            String value) {
          copyOnWrite();
          instance.setVersion(value);
          return this;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearVersion() {
          copyOnWrite();
          instance.clearVersion();
          return this;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @param value The bytes for version to set.
         * @return This builder for chaining.
         */
        public Builder setVersionBytes(
            ByteString value) {
          copyOnWrite();
          instance.setVersionBytes(value);
          return this;
        }

        /**
         * <pre>
         * 唯一标识
         * </pre>
         *
         * <code>string identify = 4;</code>
         * @return The identify.
         */
        @Override
        public String getIdentify() {
          return instance.getIdentify();
        }
        /**
         * <pre>
         * 唯一标识
         * </pre>
         *
         * <code>string identify = 4;</code>
         * @return The bytes for identify.
         */
        @Override
        public ByteString
            getIdentifyBytes() {
          return instance.getIdentifyBytes();
        }
        /**
         * <pre>
         * 唯一标识
         * </pre>
         *
         * <code>string identify = 4;</code>
         * @param value The identify to set.
         * @return This builder for chaining.
         */
        public Builder setIdentify(
            String value) {
          copyOnWrite();
          instance.setIdentify(value);
          return this;
        }
        /**
         * <pre>
         * 唯一标识
         * </pre>
         *
         * <code>string identify = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearIdentify() {
          copyOnWrite();
          instance.clearIdentify();
          return this;
        }
        /**
         * <pre>
         * 唯一标识
         * </pre>
         *
         * <code>string identify = 4;</code>
         * @param value The bytes for identify to set.
         * @return This builder for chaining.
         */
        public Builder setIdentifyBytes(
            ByteString value) {
          copyOnWrite();
          instance.setIdentifyBytes(value);
          return this;
        }

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 5;</code>
         * @return The downloadUrl.
         */
        @Override
        public String getDownloadUrl() {
          return instance.getDownloadUrl();
        }
        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 5;</code>
         * @return The bytes for downloadUrl.
         */
        @Override
        public ByteString
            getDownloadUrlBytes() {
          return instance.getDownloadUrlBytes();
        }
        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 5;</code>
         * @param value The downloadUrl to set.
         * @return This builder for chaining.
         */
        public Builder setDownloadUrl(
            String value) {
          copyOnWrite();
          instance.setDownloadUrl(value);
          return this;
        }
        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearDownloadUrl() {
          copyOnWrite();
          instance.clearDownloadUrl();
          return this;
        }
        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 5;</code>
         * @param value The bytes for downloadUrl to set.
         * @return This builder for chaining.
         */
        public Builder setDownloadUrlBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDownloadUrlBytes(value);
          return this;
        }

        /**
         * <pre>
         * 文件包大小
         * </pre>
         *
         * <code>uint64 packageSize = 6;</code>
         * @return The packageSize.
         */
        @Override
        public long getPackageSize() {
          return instance.getPackageSize();
        }
        /**
         * <pre>
         * 文件包大小
         * </pre>
         *
         * <code>uint64 packageSize = 6;</code>
         * @param value The packageSize to set.
         * @return This builder for chaining.
         */
        public Builder setPackageSize(long value) {
          copyOnWrite();
          instance.setPackageSize(value);
          return this;
        }
        /**
         * <pre>
         * 文件包大小
         * </pre>
         *
         * <code>uint64 packageSize = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearPackageSize() {
          copyOnWrite();
          instance.clearPackageSize();
          return this;
        }

        /**
         * <pre>
         * 摘要计算
         * </pre>
         *
         * <code>string digest = 7;</code>
         * @return The digest.
         */
        @Override
        public String getDigest() {
          return instance.getDigest();
        }
        /**
         * <pre>
         * 摘要计算
         * </pre>
         *
         * <code>string digest = 7;</code>
         * @return The bytes for digest.
         */
        @Override
        public ByteString
            getDigestBytes() {
          return instance.getDigestBytes();
        }
        /**
         * <pre>
         * 摘要计算
         * </pre>
         *
         * <code>string digest = 7;</code>
         * @param value The digest to set.
         * @return This builder for chaining.
         */
        public Builder setDigest(
            String value) {
          copyOnWrite();
          instance.setDigest(value);
          return this;
        }
        /**
         * <pre>
         * 摘要计算
         * </pre>
         *
         * <code>string digest = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearDigest() {
          copyOnWrite();
          instance.clearDigest();
          return this;
        }
        /**
         * <pre>
         * 摘要计算
         * </pre>
         *
         * <code>string digest = 7;</code>
         * @param value The bytes for digest to set.
         * @return This builder for chaining.
         */
        public Builder setDigestBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDigestBytes(value);
          return this;
        }

        /**
         * <pre>
         * 摘要签名
         * </pre>
         *
         * <code>string digestSign = 8;</code>
         * @return The digestSign.
         */
        @Override
        public String getDigestSign() {
          return instance.getDigestSign();
        }
        /**
         * <pre>
         * 摘要签名
         * </pre>
         *
         * <code>string digestSign = 8;</code>
         * @return The bytes for digestSign.
         */
        @Override
        public ByteString
            getDigestSignBytes() {
          return instance.getDigestSignBytes();
        }
        /**
         * <pre>
         * 摘要签名
         * </pre>
         *
         * <code>string digestSign = 8;</code>
         * @param value The digestSign to set.
         * @return This builder for chaining.
         */
        public Builder setDigestSign(
            String value) {
          copyOnWrite();
          instance.setDigestSign(value);
          return this;
        }
        /**
         * <pre>
         * 摘要签名
         * </pre>
         *
         * <code>string digestSign = 8;</code>
         * @return This builder for chaining.
         */
        public Builder clearDigestSign() {
          copyOnWrite();
          instance.clearDigestSign();
          return this;
        }
        /**
         * <pre>
         * 摘要签名
         * </pre>
         *
         * <code>string digestSign = 8;</code>
         * @param value The bytes for digestSign to set.
         * @return This builder for chaining.
         */
        public Builder setDigestSignBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDigestSignBytes(value);
          return this;
        }

        /**
         * <pre>
         * 扩展信息
         * </pre>
         *
         * <code>string extInfo = 9;</code>
         * @return The extInfo.
         */
        @Override
        public String getExtInfo() {
          return instance.getExtInfo();
        }
        /**
         * <pre>
         * 扩展信息
         * </pre>
         *
         * <code>string extInfo = 9;</code>
         * @return The bytes for extInfo.
         */
        @Override
        public ByteString
            getExtInfoBytes() {
          return instance.getExtInfoBytes();
        }
        /**
         * <pre>
         * 扩展信息
         * </pre>
         *
         * <code>string extInfo = 9;</code>
         * @param value The extInfo to set.
         * @return This builder for chaining.
         */
        public Builder setExtInfo(
            String value) {
          copyOnWrite();
          instance.setExtInfo(value);
          return this;
        }
        /**
         * <pre>
         * 扩展信息
         * </pre>
         *
         * <code>string extInfo = 9;</code>
         * @return This builder for chaining.
         */
        public Builder clearExtInfo() {
          copyOnWrite();
          instance.clearExtInfo();
          return this;
        }
        /**
         * <pre>
         * 扩展信息
         * </pre>
         *
         * <code>string extInfo = 9;</code>
         * @param value The bytes for extInfo to set.
         * @return This builder for chaining.
         */
        public Builder setExtInfoBytes(
            ByteString value) {
          copyOnWrite();
          instance.setExtInfoBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ResourceRpcInfo();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ResourceRpcInfo other = (ResourceRpcInfo) arg1;
            type_ = visitor.visitString(!type_.isEmpty(), type_,
                !other.type_.isEmpty(), other.type_);
            name_ = visitor.visitString(!name_.isEmpty(), name_,
                !other.name_.isEmpty(), other.name_);
            version_ = visitor.visitString(!version_.isEmpty(), version_,
                !other.version_.isEmpty(), other.version_);
            identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
                !other.identify_.isEmpty(), other.identify_);
            downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
                !other.downloadUrl_.isEmpty(), other.downloadUrl_);
            // When merging, a zero size in other counts as unset and does not overwrite this
            // message's size.
            packageSize_ = visitor.visitLong(packageSize_ != 0L, packageSize_,
                other.packageSize_ != 0L, other.packageSize_);
            digest_ = visitor.visitString(!digest_.isEmpty(), digest_,
                !other.digest_.isEmpty(), other.digest_);
            digestSign_ = visitor.visitString(!digestSign_.isEmpty(), digestSign_,
                !other.digestSign_.isEmpty(), other.digestSign_);
            extInfo_ = visitor.visitString(!extInfo_.isEmpty(), extInfo_,
                !other.extInfo_.isEmpty(), other.extInfo_);
            return this;
          }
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
                  case 10: {
                    type_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 18: {
                    name_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 26: {
                    version_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 34: {
                    identify_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 42: {
                    downloadUrl_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 48 is field 6 with wire type 0 (6 << 3 | 0). Every other field of this
                  // message uses wire type 2, with tags 10 through 74 in steps of 8.
                  case 48: {
                    packageSize_ = input.readUInt64();
                    break;
                  }
                  case 58: {
                    digest_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 66: {
                    digestSign_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 74 is field 9 (9 << 3 | 2 = 74).
                  case 74: {
                    extInfo_ = input.readStringRequireUtf8();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ResourceRpcInfo> parser = PARSER;
            if (parser == null) {
              synchronized (ResourceRpcInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ResourceRpcInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ResourceRpcInfo DEFAULT_INSTANCE;
      static {
        ResourceRpcInfo defaultInstance = new ResourceRpcInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ResourceRpcInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ResourceRpcInfo> PARSER;

      public static com.google.protobuf.Parser<ResourceRpcInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  public interface ActuatorRpcInfoOrBuilder extends MessageLiteOrBuilder {

    String getPlatform();

    ByteString getPlatformBytes();

    String getAppid();

    ByteString getAppidBytes();

    String getVersion();

    ByteString getVersionBytes();

    String getPackageName();

    ByteString getPackageNameBytes();
  }
  /**
   * Protobuf type {@code ActuatorRpcInfo}
   */
  public static final class ActuatorRpcInfo extends
          GeneratedMessageLite<
          ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements
          ActuatorRpcInfoOrBuilder {
    private ActuatorRpcInfo() {
      platform_ = "";
      appid_ = "";
      version_ = "";
      packageName_ = "";
    }
    public static final int PLATFORM_FIELD_NUMBER = 1;
    private String platform_;

    /**
     * <pre>
     * 平台
     * </pre>
     *
     * <code>string platform = 1;</code>
     * @return The platform.
     */
    @Override
    public String getPlatform() {
      return platform_;
    }

    /**
     * <pre>
     * 平台
     * </pre>
     *
     * <code>string platform = 1;</code>
     * @return The bytes for platform.
     */
    @Override
    public ByteString
        getPlatformBytes() {
      return ByteString.copyFromUtf8(platform_);
    }

    /**
     * <pre>
     * 平台
     * </pre>
     *
     * <code>string platform = 1;</code>
     * @param value The platform to set.
     */
    private void setPlatform(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      platform_ = value;
    }

    /**
     * <pre>
     * 平台
     * </pre>
     *
     * <code>string platform = 1;</code>
     */
    private void clearPlatform() {

      platform_ = getDefaultInstance().getPlatform();
    }

    /**
     * <pre>
     * 平台
     * </pre>
     *
     * <code>string platform = 1;</code>
     * @param value The bytes for platform to set.
     */
    private void setPlatformBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      platform_ = value.toStringUtf8();
    }

    public static final int APPID_FIELD_NUMBER = 2;
    private String appid_;

    /**
     * <pre>
     * appId
     * </pre>
     *
     * <code>string appid = 2;</code>
     * @return The appid.
     */
    @Override
    public String getAppid() {
      return appid_;
    }

    /**
     * <pre>
     * appId
     * </pre>
     *
     * <code>string appid = 2;</code>
     * @return The bytes for appid.
     */
    @Override
    public ByteString
        getAppidBytes() {
      return ByteString.copyFromUtf8(appid_);
    }

    /**
     * <pre>
     * appId
     * </pre>
     *
     * <code>string appid = 2;</code>
     * @param value The appid to set.
     */
    private void setAppid(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      appid_ = value;
    }

    /**
     * <pre>
     * appId
     * </pre>
     *
     * <code>string appid = 2;</code>
     */
    private void clearAppid() {

      appid_ = getDefaultInstance().getAppid();
    }

    /**
     * <pre>
     * appId
     * </pre>
     *
     * <code>string appid = 2;</code>
     * @param value The bytes for appid to set.
     */
    private void setAppidBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      appid_ = value.toStringUtf8();
    }

    public static final int VERSION_FIELD_NUMBER = 3;
    private String version_;

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The version.
     */
    @Override
    public String getVersion() {
      return version_;
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @return The bytes for version.
     */
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @param value The version to set.
     */
    private void setVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      version_ = value;
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     */
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 3;</code>
     * @param value The bytes for version to set.
     */
    private void setVersionBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      version_ = value.toStringUtf8();
    }

    public static final int PACKAGENAME_FIELD_NUMBER = 4;
    private String packageName_;

    /**
     * <pre>
     * 包名
     * </pre>
     *
     * <code>string packageName = 4;</code>
     * @return The packageName.
     */
    @Override
    public String getPackageName() {
      return packageName_;
    }

    /**
     * <pre>
     * 包名
     * </pre>
     *
     * <code>string packageName = 4;</code>
     * @return The bytes for packageName.
     */
    @Override
    public ByteString
        getPackageNameBytes() {
      return ByteString.copyFromUtf8(packageName_);
    }

    /**
     * <pre>
     * 包名
     * </pre>
     *
     * <code>string packageName = 4;</code>
     * @param value The packageName to set.
     */
    private void setPackageName(
        String value) {
      if (value == null) { throw new NullPointerException(); }

      packageName_ = value;
    }

    /**
     * <pre>
     * 包名
     * </pre>
     *
     * <code>string packageName = 4;</code>
     */
    private void clearPackageName() {

      packageName_ = getDefaultInstance().getPackageName();
    }

    /**
     * <pre>
     * 包名
     * </pre>
     *
     * <code>string packageName = 4;</code>
     * @param value The bytes for packageName to set.
     */
    private void setPackageNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);

      packageName_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each empty string is omitted. A message whose four strings are all empty serializes to
      // zero bytes.
      if (!platform_.isEmpty()) {
        output.writeString(1, getPlatform());
      }
      if (!appid_.isEmpty()) {
        output.writeString(2, getAppid());
      }
      if (!version_.isEmpty()) {
        output.writeString(3, getVersion());
      }
      if (!packageName_.isEmpty()) {
        output.writeString(4, getPackageName());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!platform_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getPlatform());
      }
      if (!appid_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getAppid());
      }
      if (!version_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getVersion());
      }
      if (!packageName_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getPackageName());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ActuatorRpcInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ActuatorRpcInfo parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ActuatorRpcInfo parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ActuatorRpcInfo parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ActuatorRpcInfo parseFrom(
              byte[] data)
              throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data);
      }

      public static ActuatorRpcInfo parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              data,
              extensionRegistry);
      }

      public static ActuatorRpcInfo parseFrom(
              InputStream input)
              throws IOException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ActuatorRpcInfo parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ActuatorRpcInfo parseDelimitedFrom(
              InputStream input)
              throws IOException {
        return (ActuatorRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ActuatorRpcInfo parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ActuatorRpcInfo) parseDelimitedFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }

      public static ActuatorRpcInfo parseFrom(
              CodedInputStream input)
              throws IOException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input);
      }

      public static ActuatorRpcInfo parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return (ActuatorRpcInfo) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE,
              input,
              extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ActuatorRpcInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code ActuatorRpcInfo}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
                  ActuatorRpcInfo, Builder> implements
              ActuatorRpcInfoOrBuilder {
        // Construct using ResourceDeliverQuery.ActuatorRpcInfo.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 平台
         * </pre>
         *
         * <code>string platform = 1;</code>
         * @return The platform.
         */
        @Override
        public String getPlatform() {
          return instance.getPlatform();
        }
        /**
         * <pre>
         * 平台
         * </pre>
         *
         * <code>string platform = 1;</code>
         * @return The bytes for platform.
         */
        @Override
        public ByteString
            getPlatformBytes() {
          return instance.getPlatformBytes();
        }
        /**
         * <pre>
         * 平台
         * </pre>
         *
         * <code>string platform = 1;</code>
         * @param value The platform to set.
         * @return This builder for chaining.
         */
        public Builder setPlatform(
            String value) {
          copyOnWrite();
          instance.setPlatform(value);
          return this;
        }
        /**
         * <pre>
         * 平台
         * </pre>
         *
         * <code>string platform = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearPlatform() {
          copyOnWrite();
          instance.clearPlatform();
          return this;
        }
        /**
         * <pre>
         * 平台
         * </pre>
         *
         * <code>string platform = 1;</code>
         * @param value The bytes for platform to set.
         * @return This builder for chaining.
         */
        public Builder setPlatformBytes(
            ByteString value) {
          copyOnWrite();
          instance.setPlatformBytes(value);
          return this;
        }

        /**
         * <pre>
         * appId
         * </pre>
         *
         * <code>string appid = 2;</code>
         * @return The appid.
         */
        @Override
        public String getAppid() {
          return instance.getAppid();
        }
        /**
         * <pre>
         * appId
         * </pre>
         *
         * <code>string appid = 2;</code>
         * @return The bytes for appid.
         */
        @Override
        public ByteString
            getAppidBytes() {
          return instance.getAppidBytes();
        }
        /**
         * <pre>
         * appId
         * </pre>
         *
         * <code>string appid = 2;</code>
         * @param value The appid to set.
         * @return This builder for chaining.
         */
        public Builder setAppid(
            String value) {
          copyOnWrite();
          instance.setAppid(value);
          return this;
        }
        /**
         * <pre>
         * appId
         * </pre>
         *
         * <code>string appid = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearAppid() {
          copyOnWrite();
          instance.clearAppid();
          return this;
        }
        /**
         * <pre>
         * appId
         * </pre>
         *
         * <code>string appid = 2;</code>
         * @param value The bytes for appid to set.
         * @return This builder for chaining.
         */
        public Builder setAppidBytes(
            ByteString value) {
          copyOnWrite();
          instance.setAppidBytes(value);
          return this;
        }

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return The version.
         */
        @Override
        public String getVersion() {
          return instance.getVersion();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return The bytes for version.
         */
        @Override
        public ByteString
            getVersionBytes() {
          return instance.getVersionBytes();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @param value The version to set.
         * @return This builder for chaining.
         */
        public Builder setVersion(
            String value) {
          copyOnWrite();
          instance.setVersion(value);
          return this;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearVersion() {
          copyOnWrite();
          instance.clearVersion();
          return this;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 3;</code>
         * @param value The bytes for version to set.
         * @return This builder for chaining.
         */
        public Builder setVersionBytes(
            ByteString value) {
          copyOnWrite();
          instance.setVersionBytes(value);
          return this;
        }

        /**
         * <pre>
         * 包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         * @return The packageName.
         */
        @Override
        public String getPackageName() {
          return instance.getPackageName();
        }
        /**
         * <pre>
         * 包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         * @return The bytes for packageName.
         */
        @Override
        public ByteString
            getPackageNameBytes() {
          return instance.getPackageNameBytes();
        }
        /**
         * <pre>
         * 包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         * @param value The packageName to set.
         * @return This builder for chaining.
         */
        public Builder setPackageName(
            String value) {
          copyOnWrite();
          instance.setPackageName(value);
          return this;
        }
        /**
         * <pre>
         * 包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearPackageName() {
          copyOnWrite();
          instance.clearPackageName();
          return this;
        }
        /**
         * <pre>
         * 包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         * @param value The bytes for packageName to set.
         * @return This builder for chaining.
         */
        public Builder setPackageNameBytes(
            ByteString value) {
          copyOnWrite();
          instance.setPackageNameBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ActuatorRpcInfo();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            ActuatorRpcInfo other = (ActuatorRpcInfo) arg1;
            platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                !other.platform_.isEmpty(), other.platform_);
            appid_ = visitor.visitString(!appid_.isEmpty(), appid_,
                !other.appid_.isEmpty(), other.appid_);
            version_ = visitor.visitString(!version_.isEmpty(), version_,
                !other.version_.isEmpty(), other.version_);
            packageName_ = visitor.visitString(!packageName_.isEmpty(), packageName_,
                !other.packageName_.isEmpty(), other.packageName_);
            return this;
          }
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
                  // Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited strings that
                  // must be valid UTF-8.
                  case 10: {
                    platform_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 18: {
                    appid_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 26: {
                    version_ = input.readStringRequireUtf8();
                    break;
                  }
                  case 34: {
                    packageName_ = input.readStringRequireUtf8();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<ActuatorRpcInfo> parser = PARSER;
            if (parser == null) {
              synchronized (ActuatorRpcInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ActuatorRpcInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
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


      private static final ActuatorRpcInfo DEFAULT_INSTANCE;
      static {
        ActuatorRpcInfo defaultInstance = new ActuatorRpcInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ActuatorRpcInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<ActuatorRpcInfo> PARSER;

      public static com.google.protobuf.Parser<ActuatorRpcInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

}
