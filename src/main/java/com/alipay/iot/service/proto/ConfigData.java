/*
 * Defines two protocol-buffer message types and their builders. The request carries four text
 * fields: biztid, app id, config key and app version. The response carries an error code, an error
 * message, an app id and the config content. A static block builds the shared file descriptor from
 * embedded serialized data, and each message's descriptor and reflection accessor table are read
 * from it. Messages are immutable: they come from their Builder or from their PARSER, which reads
 * tags from a CodedInputStream, and writeTo serializes them back, skipping empty strings. Every
 * string field holds either a String or a ByteString and is converted on access.
 */
package com.alipay.iot.service.proto;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for static descriptor state and the nested message types; the private constructor means
 * it is never instantiated.
 */
public final class ConfigData {
	private ConfigData() {
	}

	/**
	 * The body is empty, so the registry is left unchanged; no message here declares extensions.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite paramExtensionRegistryLite) {
	}

	/**
	 * The cast selects the Lite overload instead of this one, so the call does not recurse into
	 * itself and both overloads behave the same.
	 */
	public static void registerAllExtensions(ExtensionRegistry paramExtensionRegistry) {
		registerAllExtensions((ExtensionRegistryLite) paramExtensionRegistry);
	}

	/**
	 * Returns the file descriptor that the static block's assigner stores; the request and
	 * response descriptors used by reflection are both taken from it by index.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned once, from inside the assigner callback in the static block rather than by a direct
	 * initializer.
	 */
	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialized descriptor of the whole proto file, split into string pieces that the library
		// joins and parses; its bytes must stay exactly as they are, and its message order fixes
		// the indexes 0 and 1 used below.
		String[] descriptorData = {"\n\021config_data.proto\"X\n\rConfigRequest\022\016\n\006b"
				+ "iztid\030\001 \001(\t\022\016\n\006app_id\030\002 \001(\t\022\022\n\nconfig_ke"
				+ "y\030\003 \001(\t\022\023\n\013app_version\030\004 \001(\t\"_\n\016ConfigRe"
				+ "sponse\022\022\n\nerror_code\030\001 \001(\t\022\021\n\terror_msg"
				+ "\030\002 \001(\t\022\016\n\006app_id\030\003 \001(\t\022\026\n\016config_content"
				+ "\030\004 \001(\tB\036\n\034com.alipay.iot.service.protob\006"
				+ "proto3"};
		// Callback that the library calls with the finished descriptor; it stores that descriptor
		// in the static field and returns null because there is no extension registry to fill.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
					@Override
					public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
						descriptor = root;
						return null;
					}
				};
		// The empty dependency array means the file imports no other proto files; the assigner
		// runs before this call returns, so descriptor is set once the block ends.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[]{}, assigner);
	}

	// Declared after the static block so the file descriptor is built before they are read.
	private static final Descriptors.Descriptor internal_static_ConfigRequest_descriptor =
			getDescriptor().getMessageTypes().get(0);
	/**
	 * Reflection table for the request; the camel-case names are matched to fields in descriptor
	 * order and used to find accessors such as getBiztid and setBiztid, so they must match those
	 * method names.
	 */
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_ConfigRequest_fieldAccessorTable =
			new GeneratedMessageV3.FieldAccessorTable(internal_static_ConfigRequest_descriptor, new String[]{
					"Biztid", "AppId", "ConfigKey", "AppVersion"});
	/**
	 * Second message type in the descriptor, at index 1, after the request at index 0.
	 */
	private static final Descriptors.Descriptor internal_static_ConfigResponse_descriptor =
			getDescriptor().getMessageTypes().get(1);
	/**
	 * Reflection table for the response, built the same way as the request's, with names matching
	 * getErrorCode, getErrorMsg, getAppId and getConfigContent.
	 */
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_ConfigResponse_fieldAccessorTable =
			new GeneratedMessageV3.FieldAccessorTable(internal_static_ConfigResponse_descriptor, new String[]{
					"ErrorCode", "ErrorMsg", "AppId", "ConfigContent"});

	/**
	 * Read-only view shared by the request and its Builder, so callers can accept either; each
	 * field has a String getter and a ByteString getter for the UTF-8 bytes.
	 */
	public interface ConfigRequestOrBuilder extends MessageOrBuilder {
		String getBiztid();

		ByteString getBiztidBytes();

		String getAppId();

		ByteString getAppIdBytes();

		String getConfigKey();

		ByteString getConfigKeyBytes();

		String getAppVersion();

		ByteString getAppVersionBytes();
	}

	/**
	 * Immutable request message. Each field is a volatile Object holding a String or a ByteString,
	 * and each getter replaces the stored value with the form it just computed, so repeated calls
	 * of the same getter reuse it.
	 */
	public static final class ConfigRequest
			extends GeneratedMessageV3
			implements ConfigData.ConfigRequestOrBuilder {
		private static final long serialVersionUID = 0L;
		/**
		 * Field number 1; the parser's tag 10 is (1 << 3) | 2, field 1 with the length-delimited
		 * wire type.
		 */
		public static final int BIZTID_FIELD_NUMBER = 1;
		/**
		 * Holds a String or a ByteString; volatile so a conversion written by one getter call is
		 * visible to other threads.
		 */
		private volatile Object biztid_;
		public static final int APP_ID_FIELD_NUMBER = 2;
		private volatile Object appId_;
		public static final int CONFIG_KEY_FIELD_NUMBER = 3;
		private volatile Object configKey_;
		public static final int APP_VERSION_FIELD_NUMBER = 4;
		private volatile Object appVersion_;
		/**
		 * Cache for isInitialized: -1 means not yet computed and 1 means initialized.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Used by the Builder's buildPartial; the base constructor takes the unknown fields from
		 * the builder, and buildPartial then sets the four fields.
		 */
		private ConfigRequest(GeneratedMessageV3.Builder<?> paramBuilder) {
			super(paramBuilder);
		}

		/**
		 * Sets every field to "", the proto3 default, for the default instance and as the first
		 * step of parsing.
		 */
		private ConfigRequest() {
			this.biztid_ = "";
			this.appId_ = "";
			this.configKey_ = "";
			this.appVersion_ = "";
		}

		/**
		 * Unknown fields collected while parsing or carried over from the builder; writeTo and
		 * getSerializedSize include them, so they survive a parse and re-serialize.
		 */
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Parsing constructor, reached through PARSER. It reads tags until end of input. Each
		 * known tag overwrites its field with a string that must be valid UTF-8, so a field number
		 * that appears twice keeps its last value. Any other tag is copied into the unknown field
		 * set.
		 */
		private ConfigRequest(CodedInputStream paramCodedInputStream,
							  ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			// Start from the "" defaults so fields absent from the input read as empty.
			this();
			// A null registry is rejected before any input is read.
			if (paramExtensionRegistryLite == null) {
				throw new NullPointerException();
			}
			UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
			boolean done = false;
			while (!done) {
				try {
					try {
						// Returns 0 at end of input, which ends the loop through case 0.
						int tag = paramCodedInputStream.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							// Tag 10 is field 1 with wire type 2; readStringRequireUtf8 throws
							// InvalidProtocolBufferException on malformed UTF-8 instead of
							// replacing bytes.
							case 10:
								String biztid = paramCodedInputStream.readStringRequireUtf8();
								this.biztid_ = biztid;
								break;
							// Tag 18 is (2 << 3) | 2, the app id.
							case 18:
								String appId = paramCodedInputStream.readStringRequireUtf8();
								this.appId_ = appId;
								break;
							// Tag 26 is (3 << 3) | 2, the config key.
							case 26:
								String configKey = paramCodedInputStream.readStringRequireUtf8();
								this.configKey_ = configKey;
								break;
							// Tag 34 is (4 << 3) | 2, the app version.
							case 34:
								String appVersion = paramCodedInputStream.readStringRequireUtf8();
								this.appVersion_ = appVersion;
								break;
							default:
								// Stores the unrecognized field in localBuilder; a false return
								// ends the loop as though the input were finished.
								if (!parseUnknownFieldProto3(paramCodedInputStream, localBuilder,
										paramExtensionRegistryLite, tag)) {
									done = true;
								}
								break;
						}
					} catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
						// Attaches this partly filled message to the error, so Builder.mergeFrom
						// can still merge the fields read so far.
						throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
					} catch (IOException localIOException) {
						// Plain I/O failures are wrapped so that callers see
						// InvalidProtocolBufferException carrying the same unfinished message.
						throw new InvalidProtocolBufferException(localIOException)
								.setUnfinishedMessage(this);
					}
				} catch (Throwable throwable) {
					// Runs on any failure so the unfinished message attached above has its unknown
					// fields set and its extensions frozen before the exception leaves the
					// constructor.
					this.unknownFields = localBuilder.build();
					makeExtensionsImmutable();
					throw throwable;
				}
			}
			// Normal end of input: the same two finishing steps as the failure path.
			this.unknownFields = localBuilder.build();
			makeExtensionsImmutable();
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ConfigData.internal_static_ConfigRequest_descriptor;
		}

		/**
		 * Binds the reflection table to this class and its Builder on first use; later calls
		 * return the already bound table.
		 */
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return ConfigData.internal_static_ConfigRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ConfigData.ConfigRequest.class,
							ConfigData.ConfigRequest.Builder.class);
		}

		/**
		 * Returns the stored String, or decodes the stored ByteString and keeps the String in its
		 * place. Example: after setBiztidBytes with the bytes of "ab" on the builder, the first
		 * call here decodes "ab" and later calls return it directly.
		 */
		public String getBiztid() {
			Object ref = this.biztid_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.biztid_ = str;
			return str;
		}

		/**
		 * The reverse of getBiztid: encodes a stored String to UTF-8 and keeps the ByteString,
		 * which writeTo and getSerializedSize then reuse.
		 */
		public ByteString getBiztidBytes() {
			Object ref = this.biztid_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.biztid_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * Same String/ByteString caching as getBiztid, applied to the app id.
		 */
		public String getAppId() {
			Object ref = this.appId_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.appId_ = str;
			return str;
		}

		/**
		 * Same byte caching as getBiztidBytes, applied to the app id.
		 */
		public ByteString getAppIdBytes() {
			Object ref = this.appId_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.appId_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * Same caching as getBiztid, applied to the config key.
		 */
		public String getConfigKey() {
			Object ref = this.configKey_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.configKey_ = str;
			return str;
		}

		/**
		 * Same byte caching as getBiztidBytes, applied to the config key.
		 */
		public ByteString getConfigKeyBytes() {
			Object ref = this.configKey_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.configKey_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * Same caching as getBiztid, applied to the app version.
		 */
		public String getAppVersion() {
			Object ref = this.appVersion_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.appVersion_ = str;
			return str;
		}

		/**
		 * Same byte caching as getBiztidBytes, applied to the app version.
		 */
		public ByteString getAppVersionBytes() {
			Object ref = this.appVersion_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.appVersion_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * The message has no required fields, so the first call records 1 and returns true;
		 * Builder.build relies on this check.
		 */
		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1) {
				return true;
			}
			if (initialized == 0) {
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the fields in number order, each only if it is non-empty, and then the unknown
		 * fields. The getXBytes call both tests emptiness and leaves the field as a ByteString for
		 * writeString. Example: biztid "" and appId "a1" write only tag 18, a length byte of 2,
		 * and the two bytes.
		 */
		public void writeTo(CodedOutputStream paramCodedOutputStream)
				throws IOException {
			if (!getBiztidBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 1, this.biztid_);
			}
			if (!getAppIdBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 2, this.appId_);
			}
			if (!getConfigKeyBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 3, this.configKey_);
			}
			if (!getAppVersionBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 4, this.appVersion_);
			}
			this.unknownFields.writeTo(paramCodedOutputStream);
		}

		/**
		 * -1 in memoizedSize means not yet computed; the message never changes, so the cached
		 * total stays correct. Example: with only configKey "k" set, computeStringSize(3, ...)
		 * gives 1 tag byte + 1 length byte + 1 data byte = 3, plus 0 for empty unknown fields.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if (!getBiztidBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, this.biztid_);
			}
			if (!getAppIdBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(2, this.appId_);
			}
			if (!getConfigKeyBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(3, this.configKey_);
			}
			if (!getAppVersionBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(4, this.appVersion_);
			}
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}

		/**
		 * Compares the decoded String values field by field, then the unknown fields; the && chain
		 * stops at the first mismatch. An object of another type goes to the base class
		 * comparison.
		 */
		public boolean equals(Object paramObject) {
			if (paramObject == this) {
				return true;
			}
			if (!(paramObject instanceof ConfigData.ConfigRequest)) {
				return super.equals(paramObject);
			}
			ConfigData.ConfigRequest localConfigRequest = (ConfigData.ConfigRequest) paramObject;
			boolean result = true;
			result = result && getBiztid().equals(localConfigRequest.getBiztid());
			result = result && getAppId().equals(localConfigRequest.getAppId());
			result = result && getConfigKey().equals(localConfigRequest.getConfigKey());
			result = result && getAppVersion().equals(localConfigRequest.getAppVersion());
			result = result && this.unknownFields.equals(localConfigRequest.unknownFields);
			return result;
		}

		/**
		 * Mixes the descriptor, each field number and value, and the unknown fields; it uses the
		 * same data as equals, so equal messages hash equally. Example: hash starts at 41, becomes
		 * 19 * 41 + descriptor hash, then each field applies 37 * h + number followed by 53 * h +
		 * value hash. The result is cached in memoizedHashCode, where 0 means not yet computed.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			}
			int hash = 41;
			hash = 19 * hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getBiztid().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getAppId().hashCode();
			hash = 37 * hash + 3;
			hash = 53 * hash + getConfigKey().hashCode();
			hash = 37 * hash + 4;
			hash = 53 * hash + getAppVersion().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Every parseFrom variant goes through PARSER; the buffer, ByteString and array forms
		 * report bad input as InvalidProtocolBufferException.
		 */
		public static ConfigData.ConfigRequest parseFrom(ByteBuffer paramByteBuffer)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramByteBuffer);
		}

		public static ConfigData.ConfigRequest parseFrom(ByteBuffer paramByteBuffer,
														 ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramByteBuffer,
					paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigRequest parseFrom(ByteString paramByteString)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramByteString);
		}

		public static ConfigData.ConfigRequest parseFrom(ByteString paramByteString,
														 ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramByteString,
					paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigRequest parseFrom(byte[] paramArrayOfByte)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramArrayOfByte);
		}

		public static ConfigData.ConfigRequest parseFrom(byte[] paramArrayOfByte,
														 ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigRequest) PARSER.parseFrom(paramArrayOfByte,
					paramExtensionRegistryLite);
		}

		/**
		 * The stream forms use parseWithIOException, so an I/O failure reaches the caller as the
		 * underlying IOException rather than a wrapped one.
		 */
		public static ConfigData.ConfigRequest parseFrom(InputStream paramInputStream)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseWithIOException(PARSER,
					paramInputStream);
		}

		public static ConfigData.ConfigRequest parseFrom(InputStream paramInputStream,
														 ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseWithIOException(
					PARSER, paramInputStream, paramExtensionRegistryLite);
		}

		/**
		 * Reads a varint length prefix first and then only that many bytes, so several messages
		 * can be read one after another from one stream.
		 */
		public static ConfigData.ConfigRequest parseDelimitedFrom(InputStream paramInputStream)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseDelimitedWithIOException(
					PARSER, paramInputStream);
		}

		public static ConfigData.ConfigRequest parseDelimitedFrom(InputStream paramInputStream,
																  ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseDelimitedWithIOException(
					PARSER, paramInputStream, paramExtensionRegistryLite);
		}

		/**
		 * Parses directly from an existing CodedInputStream, which lets the caller control limits
		 * and position.
		 */
		public static ConfigData.ConfigRequest parseFrom(CodedInputStream paramCodedInputStream)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseWithIOException(PARSER,
					paramCodedInputStream);
		}

		public static ConfigData.ConfigRequest parseFrom(CodedInputStream paramCodedInputStream,
														 ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigRequest) GeneratedMessageV3.parseWithIOException(
					PARSER, paramCodedInputStream, paramExtensionRegistryLite);
		}

		public ConfigData.ConfigRequest.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * toBuilder on the default instance returns a fresh empty Builder, so no merge work is
		 * done.
		 */
		public static ConfigData.ConfigRequest.Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Empty builder followed by mergeFrom: only the prototype's non-empty fields and its
		 * unknown fields are copied in.
		 */
		public static ConfigData.ConfigRequest.Builder newBuilder(
				ConfigData.ConfigRequest paramConfigRequest) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(paramConfigRequest);
		}

		/**
		 * The default instance holds only defaults, so it skips the merge; any other message is
		 * copied in through mergeFrom.
		 */
		public ConfigData.ConfigRequest.Builder toBuilder() {
			return this == DEFAULT_INSTANCE
					? new ConfigData.ConfigRequest.Builder()
					: new ConfigData.ConfigRequest.Builder().mergeFrom(this);
		}

		/**
		 * Builder linked to a parent builder; its onChanged calls notify that parent.
		 */
		protected ConfigData.ConfigRequest.Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent paramBuilderParent) {
			ConfigData.ConfigRequest.Builder localBuilder =
					new ConfigData.ConfigRequest.Builder(paramBuilderParent);
			return localBuilder;
		}

		public static ConfigRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<ConfigRequest> parser() {
			return PARSER;
		}

		public Parser<ConfigRequest> getParserForType() {
			return PARSER;
		}

		public ConfigRequest getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Shared empty message; mergeFrom compares against it by identity to skip work.
		 */
		private static final ConfigRequest DEFAULT_INSTANCE = new ConfigRequest();
		/**
		 * The parser behind every parseFrom; it constructs the message through the parsing
		 * constructor, and parsing is partial at this level.
		 */
		private static final Parser<ConfigRequest> PARSER = new AbstractParser<ConfigRequest>() {
			public ConfigRequest parsePartialFrom(CodedInputStream input,
												  ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ConfigRequest(input, extensionRegistry);
			}
		};

		/**
		 * Mutable builder with the same String/ByteString field storage; buildPartial copies its
		 * current values into a new message.
		 */
		public static final class Builder
				extends GeneratedMessageV3.Builder<ConfigData.ConfigRequest.Builder>
				implements ConfigData.ConfigRequestOrBuilder {
			/**
			 * Builder fields start at "", matching the message defaults.
			 */
			private Object biztid_ = "";
			private Object appId_ = "";
			private Object configKey_ = "";
			private Object appVersion_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return ConfigData.internal_static_ConfigRequest_descriptor;
			}

			/**
			 * Same reflection table as the message, bound to the message and Builder classes.
			 */
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return ConfigData.internal_static_ConfigRequest_fieldAccessorTable
						.ensureFieldAccessorsInitialized(ConfigData.ConfigRequest.class,
								ConfigData.ConfigRequest.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent paramBuilderParent) {
				super(paramBuilderParent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ConfigData.ConfigRequest.alwaysUseFieldBuilders) {
				}
			}

			/**
			 * Resets the base state, including unknown fields, and sets all four fields back to
			 * "".
			 */
			public ConfigData.ConfigRequest.Builder clear() {
				super.clear();
				this.biztid_ = "";
				this.appId_ = "";
				this.configKey_ = "";
				this.appVersion_ = "";
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ConfigData.internal_static_ConfigRequest_descriptor;
			}

			public ConfigData.ConfigRequest getDefaultInstanceForType() {
				return ConfigData.ConfigRequest.getDefaultInstance();
			}

			/**
			 * buildPartial followed by the initialization check; a failing check throws before the
			 * message is returned.
			 */
			public ConfigData.ConfigRequest build() {
				ConfigData.ConfigRequest localConfigRequest = buildPartial();
				if (!localConfigRequest.isInitialized()) {
					throw newUninitializedMessageException(localConfigRequest);
				}
				return localConfigRequest;
			}

			/**
			 * Copies field references rather than contents. String and ByteString are immutable,
			 * so later builder changes do not reach the built message. onBuilt then notifies the
			 * base class that a message was handed out.
			 */
			public ConfigData.ConfigRequest buildPartial() {
				ConfigData.ConfigRequest localConfigRequest =
						new ConfigData.ConfigRequest(this);
				localConfigRequest.biztid_ = this.biztid_;
				localConfigRequest.appId_ = this.appId_;
				localConfigRequest.configKey_ = this.configKey_;
				localConfigRequest.appVersion_ = this.appVersion_;
				onBuilt();
				return localConfigRequest;
			}

			/**
			 * Copies through the base class; the cast restores this Builder type.
			 */
			public ConfigData.ConfigRequest.Builder clone() {
				return (Builder) super.clone();
			}

			/**
			 * Reflection setter handled by the base class through the accessor table; the cast
			 * keeps chained calls typed as this Builder.
			 */
			public ConfigData.ConfigRequest.Builder setField(Descriptors.FieldDescriptor paramFieldDescriptor,
															 Object paramObject) {
				return (Builder) super.setField(paramFieldDescriptor, paramObject);
			}

			public ConfigData.ConfigRequest.Builder clearField(Descriptors.FieldDescriptor paramFieldDescriptor) {
				return (Builder) super.clearField(paramFieldDescriptor);
			}

			public ConfigData.ConfigRequest.Builder clearOneof(Descriptors.OneofDescriptor paramOneofDescriptor) {
				return (Builder) super.clearOneof(paramOneofDescriptor);
			}

			public ConfigData.ConfigRequest.Builder setRepeatedField(Descriptors.FieldDescriptor paramFieldDescriptor,
																	 int paramInt,
																	 Object paramObject) {
				return (Builder) super.setRepeatedField(paramFieldDescriptor, paramInt,
						paramObject);
			}

			public ConfigData.ConfigRequest.Builder addRepeatedField(Descriptors.FieldDescriptor paramFieldDescriptor,
																	 Object paramObject) {
				return (Builder) super.addRepeatedField(paramFieldDescriptor, paramObject);
			}

			/**
			 * Uses the typed merge when the argument is a request; any other message goes to the
			 * base class, which merges by descriptor.
			 */
			public ConfigData.ConfigRequest.Builder mergeFrom(Message paramMessage) {
				if ((paramMessage instanceof ConfigData.ConfigRequest)) {
					return mergeFrom((ConfigData.ConfigRequest) paramMessage);
				}
				super.mergeFrom(paramMessage);
				return this;
			}

			/**
			 * Only non-empty fields overwrite, so a merge never clears a value. Example: if the
			 * builder has appId "a" and the merged message has appId "" and configKey "k", the
			 * result keeps "a" and gains "k". Unknown fields are merged in, not replaced, and the
			 * default instance returns early.
			 */
			public ConfigData.ConfigRequest.Builder mergeFrom(ConfigData.ConfigRequest paramConfigRequest) {
				if (paramConfigRequest == ConfigData.ConfigRequest.getDefaultInstance()) {
					return this;
				}
				if (!paramConfigRequest.getBiztid().isEmpty()) {
					this.biztid_ = paramConfigRequest.biztid_;
					onChanged();
				}
				if (!paramConfigRequest.getAppId().isEmpty()) {
					this.appId_ = paramConfigRequest.appId_;
					onChanged();
				}
				if (!paramConfigRequest.getConfigKey().isEmpty()) {
					this.configKey_ = paramConfigRequest.configKey_;
					onChanged();
				}
				if (!paramConfigRequest.getAppVersion().isEmpty()) {
					this.appVersion_ = paramConfigRequest.appVersion_;
					onChanged();
				}
				mergeUnknownFields(paramConfigRequest.unknownFields);
				onChanged();
				return this;
			}

			/**
			 * The builder has no required fields to check, so it reports itself initialized.
			 */
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses a whole message and then merges it. On a parse error, the unfinished message
			 * from the exception is merged in the finally block before the error is rethrown, so
			 * fields read before the failure stay in the builder. unwrapIOException rethrows a
			 * wrapped I/O failure as the original IOException.
			 */
			public ConfigData.ConfigRequest.Builder mergeFrom(CodedInputStream paramCodedInputStream,
															  ExtensionRegistryLite paramExtensionRegistryLite)
					throws IOException {
				ConfigData.ConfigRequest parsedMessage = null;
				try {
					parsedMessage =
							(ConfigData.ConfigRequest) ConfigData.ConfigRequest.PARSER
									.parsePartialFrom(paramCodedInputStream,
											paramExtensionRegistryLite);
				} catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
					parsedMessage =
							(ConfigData.ConfigRequest) localInvalidProtocolBufferException.getUnfinishedMessage();
					throw localInvalidProtocolBufferException.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			/**
			 * Builder version of the lazy decode: converts a stored ByteString to a String and
			 * keeps it.
			 */
			public String getBiztid() {
				Object ref = this.biztid_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.biztid_ = str;
					return str;
				}
				return (String) ref;
			}

			/**
			 * Builder version of the lazy encode: converts a stored String to a ByteString and
			 * keeps it.
			 */
			public ByteString getBiztidBytes() {
				Object ref = this.biztid_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.biztid_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; the String is stored as given and encoded only when bytes are
			 * needed, and onChanged notifies any parent builder.
			 */
			public ConfigData.ConfigRequest.Builder setBiztid(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.biztid_ = paramString;
				onChanged();
				return this;
			}

			/**
			 * Resets the field to the default instance's value, which is "".
			 */
			public ConfigData.ConfigRequest.Builder clearBiztid() {
				this.biztid_ = ConfigData.ConfigRequest.getDefaultInstance().getBiztid();
				onChanged();
				return this;
			}

			/**
			 * checkByteStringIsUtf8 rejects malformed UTF-8 before storing it, so a later
			 * getBiztid can decode the bytes.
			 */
			public ConfigData.ConfigRequest.Builder setBiztidBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.biztid_ = paramByteString;
				onChanged();
				return this;
			}

			/**
			 * Same lazy decode as the builder's getBiztid, applied to the app id.
			 */
			public String getAppId() {
				Object ref = this.appId_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.appId_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAppIdBytes() {
				Object ref = this.appId_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.appId_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setBiztid, applied to the app id.
			 */
			public ConfigData.ConfigRequest.Builder setAppId(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.appId_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigRequest.Builder clearAppId() {
				this.appId_ = ConfigData.ConfigRequest.getDefaultInstance().getAppId();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check and storage as setBiztidBytes, applied to the app id.
			 */
			public ConfigData.ConfigRequest.Builder setAppIdBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.appId_ = paramByteString;
				onChanged();
				return this;
			}

			public String getConfigKey() {
				Object ref = this.configKey_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.configKey_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getConfigKeyBytes() {
				Object ref = this.configKey_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.configKey_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setBiztid, applied to the config key.
			 */
			public ConfigData.ConfigRequest.Builder setConfigKey(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.configKey_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigRequest.Builder clearConfigKey() {
				this.configKey_ =
						ConfigData.ConfigRequest.getDefaultInstance().getConfigKey();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check and storage as setBiztidBytes, applied to the config key.
			 */
			public ConfigData.ConfigRequest.Builder setConfigKeyBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.configKey_ = paramByteString;
				onChanged();
				return this;
			}

			public String getAppVersion() {
				Object ref = this.appVersion_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.appVersion_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAppVersionBytes() {
				Object ref = this.appVersion_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.appVersion_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setBiztid, applied to the app version.
			 */
			public ConfigData.ConfigRequest.Builder setAppVersion(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.appVersion_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigRequest.Builder clearAppVersion() {
				this.appVersion_ =
						ConfigData.ConfigRequest.getDefaultInstance().getAppVersion();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check and storage as setBiztidBytes, applied to the app version.
			 */
			public ConfigData.ConfigRequest.Builder setAppVersionBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.appVersion_ = paramByteString;
				onChanged();
				return this;
			}

			/**
			 * Replaces the unknown fields through the base class's proto3 variant.
			 */
			public final ConfigData.ConfigRequest.Builder setUnknownFields(UnknownFieldSet paramUnknownFieldSet) {
				return (Builder) super.setUnknownFieldsProto3(paramUnknownFieldSet);
			}

			/**
			 * Merges into the existing unknown fields instead of replacing them; the typed
			 * mergeFrom calls this.
			 */
			public final ConfigData.ConfigRequest.Builder mergeUnknownFields(UnknownFieldSet paramUnknownFieldSet) {
				return (Builder) super.mergeUnknownFields(paramUnknownFieldSet);
			}
		}
	}

	/**
	 * Read-only view shared by the response and its Builder, with String and UTF-8 ByteString
	 * getters for each field.
	 */
	public interface ConfigResponseOrBuilder
			extends MessageOrBuilder {
		String getErrorCode();

		ByteString getErrorCodeBytes();

		String getErrorMsg();

		ByteString getErrorMsgBytes();

		String getAppId();

		ByteString getAppIdBytes();

		String getConfigContent();

		ByteString getConfigContentBytes();
	}

	/**
	 * Immutable response message. It has the same structure as the request, with field numbers 1
	 * to 4 for error code, error message, app id and config content, and the same
	 * String/ByteString storage in volatile fields.
	 */
	public static final class ConfigResponse
			extends GeneratedMessageV3
			implements ConfigData.ConfigResponseOrBuilder {
		private static final long serialVersionUID = 0L;
		public static final int ERROR_CODE_FIELD_NUMBER = 1;
		private volatile Object errorCode_;
		public static final int ERROR_MSG_FIELD_NUMBER = 2;
		private volatile Object errorMsg_;
		public static final int APP_ID_FIELD_NUMBER = 3;
		private volatile Object appId_;
		public static final int CONFIG_CONTENT_FIELD_NUMBER = 4;
		private volatile Object configContent_;
		/**
		 * Cache for isInitialized: -1 means not yet computed and 1 means initialized.
		 */
		private byte memoizedIsInitialized = -1;

		private ConfigResponse(GeneratedMessageV3.Builder<?> paramBuilder) {
			super(paramBuilder);
		}

		/**
		 * All fields start at "", the proto3 default, for the default instance and for parsing.
		 */
		private ConfigResponse() {
			this.errorCode_ = "";
			this.errorMsg_ = "";
			this.appId_ = "";
			this.configContent_ = "";
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Parsing constructor reached through PARSER. It reads tags until 0, overwrites the
		 * matching field for each known tag, and keeps other tags as unknown fields.
		 */
		private ConfigResponse(CodedInputStream paramCodedInputStream,
							   ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			this();
			if (paramExtensionRegistryLite == null) {
				throw new NullPointerException();
			}
			UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = paramCodedInputStream.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							// Tag 10 is (1 << 3) | 2, the error code; invalid UTF-8 fails the
							// parse.
							case 10:
								String errorCode = paramCodedInputStream.readStringRequireUtf8();
								this.errorCode_ = errorCode;
								break;
							// Tag 18 is (2 << 3) | 2, the error message.
							case 18:
								String errorMsg = paramCodedInputStream.readStringRequireUtf8();
								this.errorMsg_ = errorMsg;
								break;
							// Tag 26 is (3 << 3) | 2, the app id, which sits at field 3 here and
							// not field 2 as in the request.
							case 26:
								String appId = paramCodedInputStream.readStringRequireUtf8();
								this.appId_ = appId;
								break;
							// Tag 34 is (4 << 3) | 2, the config content.
							case 34:
								String configContent = paramCodedInputStream.readStringRequireUtf8();
								this.configContent_ = configContent;
								break;
							default:
								// Keeps an unrecognized field in localBuilder; a false return ends
								// the loop.
								if (!parseUnknownFieldProto3(paramCodedInputStream, localBuilder,
										paramExtensionRegistryLite, tag)) {
									done = true;
								}
								break;
						}
					} catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
						// Attaches the partly filled response so a builder can merge what was read
						// before the error.
						throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
					} catch (IOException localIOException) {
						throw new InvalidProtocolBufferException(localIOException)
								.setUnfinishedMessage(this);
					}
				} catch (Throwable throwable) {
					// On any failure, sets the unknown fields and freezes extensions so the
					// attached unfinished message is complete.
					this.unknownFields = localBuilder.build();
					makeExtensionsImmutable();
					throw throwable;
				}
			}
			this.unknownFields = localBuilder.build();
			makeExtensionsImmutable();
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ConfigData.internal_static_ConfigResponse_descriptor;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return ConfigData.internal_static_ConfigResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ConfigData.ConfigResponse.class,
							ConfigData.ConfigResponse.Builder.class);
		}

		/**
		 * Returns the stored String, or decodes the ByteString once and keeps the String in its
		 * place.
		 */
		public String getErrorCode() {
			Object ref = this.errorCode_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.errorCode_ = str;
			return str;
		}

		/**
		 * Encodes a stored String to UTF-8 and keeps the ByteString for writeTo and
		 * getSerializedSize.
		 */
		public ByteString getErrorCodeBytes() {
			Object ref = this.errorCode_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.errorCode_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		public String getErrorMsg() {
			Object ref = this.errorMsg_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.errorMsg_ = str;
			return str;
		}

		public ByteString getErrorMsgBytes() {
			Object ref = this.errorMsg_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.errorMsg_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		public String getAppId() {
			Object ref = this.appId_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.appId_ = str;
			return str;
		}

		public ByteString getAppIdBytes() {
			Object ref = this.appId_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.appId_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * Same lazy decode as getErrorCode; config content may be long, so keeping the decoded
		 * form avoids repeated decoding.
		 */
		public String getConfigContent() {
			Object ref = this.configContent_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString localByteString = (ByteString) ref;
			String str = localByteString.toStringUtf8();
			this.configContent_ = str;
			return str;
		}

		public ByteString getConfigContentBytes() {
			Object ref = this.configContent_;
			if ((ref instanceof String)) {
				ByteString localByteString = ByteString.copyFromUtf8((String) ref);
				this.configContent_ = localByteString;
				return localByteString;
			}
			return (ByteString) ref;
		}

		/**
		 * No required fields: the first call stores 1 and returns true.
		 */
		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1) {
				return true;
			}
			if (initialized == 0) {
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields 1 to 4 in order, each only when non-empty, then the unknown fields.
		 * Example: a response with only errorCode "E1" writes tag 10, length 2, and the two bytes.
		 */
		public void writeTo(CodedOutputStream paramCodedOutputStream)
				throws IOException {
			if (!getErrorCodeBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 1, this.errorCode_);
			}
			if (!getErrorMsgBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 2, this.errorMsg_);
			}
			if (!getAppIdBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 3, this.appId_);
			}
			if (!getConfigContentBytes().isEmpty()) {
				GeneratedMessageV3.writeString(paramCodedOutputStream, 4, this.configContent_);
			}
			this.unknownFields.writeTo(paramCodedOutputStream);
		}

		/**
		 * Caches the total in memoizedSize, where -1 means not yet computed. Example: errorMsg
		 * "ok" alone gives 1 tag byte + 1 length byte + 2 data bytes = 4.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if (!getErrorCodeBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, this.errorCode_);
			}
			if (!getErrorMsgBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(2, this.errorMsg_);
			}
			if (!getAppIdBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(3, this.appId_);
			}
			if (!getConfigContentBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(4, this.configContent_);
			}
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}

		/**
		 * Field-by-field comparison of the decoded strings and the unknown fields; any other type
		 * goes to the base class.
		 */
		public boolean equals(Object paramObject) {
			if (paramObject == this) {
				return true;
			}
			if (!(paramObject instanceof ConfigData.ConfigResponse)) {
				return super.equals(paramObject);
			}
			ConfigData.ConfigResponse localConfigResponse = (ConfigData.ConfigResponse) paramObject;
			boolean result = true;
			result = result && getErrorCode().equals(localConfigResponse.getErrorCode());
			result = result && getErrorMsg().equals(localConfigResponse.getErrorMsg());
			result = result && getAppId().equals(localConfigResponse.getAppId());
			result = result && getConfigContent().equals(localConfigResponse.getConfigContent());
			result = result && this.unknownFields.equals(localConfigResponse.unknownFields);
			return result;
		}

		/**
		 * Same mixing scheme as the request, over the response's four fields; it agrees with
		 * equals and is cached in memoizedHashCode.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			}
			int hash = 41;
			hash = 19 * hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getErrorCode().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getErrorMsg().hashCode();
			hash = 37 * hash + 3;
			hash = 53 * hash + getAppId().hashCode();
			hash = 37 * hash + 4;
			hash = 53 * hash + getConfigContent().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		/**
		 * All parse entry points go through PARSER; the stream forms surface I/O failures as
		 * IOException.
		 */
		public static ConfigData.ConfigResponse parseFrom(ByteBuffer paramByteBuffer)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramByteBuffer);
		}

		public static ConfigData.ConfigResponse parseFrom(ByteBuffer paramByteBuffer,
														  ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramByteBuffer,
					paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigResponse parseFrom(ByteString paramByteString)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramByteString);
		}

		public static ConfigData.ConfigResponse parseFrom(ByteString paramByteString,
														  ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramByteString,
					paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigResponse parseFrom(byte[] paramArrayOfByte)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramArrayOfByte);
		}

		public static ConfigData.ConfigResponse parseFrom(byte[] paramArrayOfByte,
														  ExtensionRegistryLite paramExtensionRegistryLite)
				throws InvalidProtocolBufferException {
			return (ConfigData.ConfigResponse) PARSER.parseFrom(paramArrayOfByte,
					paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigResponse parseFrom(InputStream paramInputStream)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseWithIOException(PARSER,
					paramInputStream);
		}

		public static ConfigData.ConfigResponse parseFrom(InputStream paramInputStream,
														  ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseWithIOException(
					PARSER, paramInputStream, paramExtensionRegistryLite);
		}

		/**
		 * Reads a varint length prefix and then that many bytes, so several responses can be read
		 * from one stream.
		 */
		public static ConfigData.ConfigResponse parseDelimitedFrom(InputStream paramInputStream)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseDelimitedWithIOException(
					PARSER, paramInputStream);
		}

		public static ConfigData.ConfigResponse parseDelimitedFrom(InputStream paramInputStream,
																   ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseDelimitedWithIOException(
					PARSER, paramInputStream, paramExtensionRegistryLite);
		}

		public static ConfigData.ConfigResponse parseFrom(CodedInputStream paramCodedInputStream)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseWithIOException(PARSER,
					paramCodedInputStream);
		}

		public static ConfigData.ConfigResponse parseFrom(CodedInputStream paramCodedInputStream,
														  ExtensionRegistryLite paramExtensionRegistryLite)
				throws IOException {
			return (ConfigData.ConfigResponse) GeneratedMessageV3.parseWithIOException(
					PARSER, paramCodedInputStream, paramExtensionRegistryLite);
		}

		public ConfigData.ConfigResponse.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ConfigData.ConfigResponse.Builder newBuilder() {
			// Starting from the default instance gives an empty Builder without merging.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static ConfigData.ConfigResponse.Builder newBuilder(
				ConfigData.ConfigResponse paramConfigResponse) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(paramConfigResponse);
		}

		/**
		 * Builds from a fresh Builder, merging this response in unless it is the default instance.
		 */
		public ConfigData.ConfigResponse.Builder toBuilder() {
			return this == DEFAULT_INSTANCE
					? new ConfigData.ConfigResponse.Builder()
					: new ConfigData.ConfigResponse.Builder().mergeFrom(this);
		}

		protected ConfigData.ConfigResponse.Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent paramBuilderParent) {
			Builder localBuilder = new ConfigData.ConfigResponse.Builder(paramBuilderParent);
			return localBuilder;
		}

		public static ConfigResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<ConfigResponse> parser() {
			return PARSER;
		}

		public Parser<ConfigResponse> getParserForType() {
			return PARSER;
		}

		public ConfigResponse getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Shared empty response; mergeFrom compares against it by identity.
		 */
		private static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();
		/**
		 * Parser behind every response parseFrom, constructing through the parsing constructor.
		 */
		private static final Parser<ConfigResponse> PARSER = new AbstractParser<ConfigResponse>() {
			public ConfigResponse parsePartialFrom(CodedInputStream input,
												   ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ConfigResponse(input, extensionRegistry);
			}
		};

		/**
		 * Mutable builder for the response; buildPartial hands its current field values to a new
		 * response.
		 */
		public static final class Builder
				extends GeneratedMessageV3.Builder<ConfigData.ConfigResponse.Builder>
				implements ConfigData.ConfigResponseOrBuilder {
			private Object errorCode_ = "";
			private Object errorMsg_ = "";
			private Object appId_ = "";
			private Object configContent_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return ConfigData.internal_static_ConfigResponse_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return ConfigData.internal_static_ConfigResponse_fieldAccessorTable
						.ensureFieldAccessorsInitialized(ConfigData.ConfigResponse.class,
								ConfigData.ConfigResponse.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent paramBuilderParent) {
				super(paramBuilderParent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ConfigData.ConfigResponse.alwaysUseFieldBuilders) {
				}
			}

			/**
			 * Clears unknown fields through the base class and resets all four fields to "".
			 */
			public ConfigData.ConfigResponse.Builder clear() {
				super.clear();
				this.errorCode_ = "";
				this.errorMsg_ = "";
				this.appId_ = "";
				this.configContent_ = "";
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ConfigData.internal_static_ConfigResponse_descriptor;
			}

			public ConfigData.ConfigResponse getDefaultInstanceForType() {
				return ConfigData.ConfigResponse.getDefaultInstance();
			}

			/**
			 * buildPartial plus the initialization check, which throws if the check fails.
			 */
			public ConfigData.ConfigResponse build() {
				ConfigData.ConfigResponse localConfigResponse = buildPartial();
				if (!localConfigResponse.isInitialized()) {
					throw newUninitializedMessageException(localConfigResponse);
				}
				return localConfigResponse;
			}

			/**
			 * Copies the immutable String or ByteString references into the new response, then
			 * calls onBuilt.
			 */
			public ConfigData.ConfigResponse buildPartial() {
				ConfigData.ConfigResponse localConfigResponse =
						new ConfigData.ConfigResponse(this);
				localConfigResponse.errorCode_ = this.errorCode_;
				localConfigResponse.errorMsg_ = this.errorMsg_;
				localConfigResponse.appId_ = this.appId_;
				localConfigResponse.configContent_ = this.configContent_;
				onBuilt();
				return localConfigResponse;
			}

			public ConfigData.ConfigResponse.Builder clone() {
				return (Builder) super.clone();
			}

			public ConfigData.ConfigResponse.Builder setField(Descriptors.FieldDescriptor paramFieldDescriptor,
															  Object paramObject) {
				return (Builder) super.setField(paramFieldDescriptor, paramObject);
			}

			public ConfigData.ConfigResponse.Builder clearField(Descriptors.FieldDescriptor paramFieldDescriptor) {
				return (Builder) super.clearField(paramFieldDescriptor);
			}

			public ConfigData.ConfigResponse.Builder clearOneof(Descriptors.OneofDescriptor paramOneofDescriptor) {
				return (Builder) super.clearOneof(paramOneofDescriptor);
			}

			public ConfigData.ConfigResponse.Builder setRepeatedField(Descriptors.FieldDescriptor paramFieldDescriptor,
																	  int paramInt,
																	  Object paramObject) {
				return (Builder) super.setRepeatedField(paramFieldDescriptor, paramInt,
						paramObject);
			}

			public ConfigData.ConfigResponse.Builder addRepeatedField(Descriptors.FieldDescriptor paramFieldDescriptor,
																	  Object paramObject) {
				return (Builder) super.addRepeatedField(paramFieldDescriptor, paramObject);
			}

			/**
			 * Typed merge for responses; other message types go to the base class's
			 * descriptor-based merge.
			 */
			public ConfigData.ConfigResponse.Builder mergeFrom(Message paramMessage) {
				if ((paramMessage instanceof ConfigData.ConfigResponse)) {
					return mergeFrom((ConfigData.ConfigResponse) paramMessage);
				}
				super.mergeFrom(paramMessage);
				return this;
			}

			/**
			 * Only non-empty fields overwrite, so an empty error code in the merged response
			 * leaves the builder's error code in place. Unknown fields are merged, and the default
			 * instance returns early.
			 */
			public ConfigData.ConfigResponse.Builder mergeFrom(ConfigData.ConfigResponse paramConfigResponse) {
				if (paramConfigResponse == ConfigData.ConfigResponse.getDefaultInstance()) {
					return this;
				}
				if (!paramConfigResponse.getErrorCode().isEmpty()) {
					this.errorCode_ = paramConfigResponse.errorCode_;
					onChanged();
				}
				if (!paramConfigResponse.getErrorMsg().isEmpty()) {
					this.errorMsg_ = paramConfigResponse.errorMsg_;
					onChanged();
				}
				if (!paramConfigResponse.getAppId().isEmpty()) {
					this.appId_ = paramConfigResponse.appId_;
					onChanged();
				}
				if (!paramConfigResponse.getConfigContent().isEmpty()) {
					this.configContent_ = paramConfigResponse.configContent_;
					onChanged();
				}
				mergeUnknownFields(paramConfigResponse.unknownFields);
				onChanged();
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses and merges; on error the partial response is merged in finally before the
			 * exception, unwrapped to an IOException where one was wrapped, is rethrown.
			 */
			public ConfigData.ConfigResponse.Builder mergeFrom(CodedInputStream paramCodedInputStream,
															   ExtensionRegistryLite paramExtensionRegistryLite)
					throws IOException {
				ConfigData.ConfigResponse parsedMessage = null;
				try {
					parsedMessage =
							(ConfigData.ConfigResponse) ConfigData.ConfigResponse.PARSER
									.parsePartialFrom(paramCodedInputStream,
											paramExtensionRegistryLite);
				} catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
					parsedMessage =
							(ConfigData.ConfigResponse) localInvalidProtocolBufferException.getUnfinishedMessage();
					throw localInvalidProtocolBufferException.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			/**
			 * Decodes a stored ByteString and keeps the String for later reads.
			 */
			public String getErrorCode() {
				Object ref = this.errorCode_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.errorCode_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getErrorCodeBytes() {
				Object ref = this.errorCode_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.errorCode_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null and stores the String; onChanged notifies any parent builder.
			 */
			public ConfigData.ConfigResponse.Builder setErrorCode(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.errorCode_ = paramString;
				onChanged();
				return this;
			}

			/**
			 * Resets the field to the default instance's value, "".
			 */
			public ConfigData.ConfigResponse.Builder clearErrorCode() {
				this.errorCode_ = ConfigData.ConfigResponse.getDefaultInstance().getErrorCode();
				onChanged();
				return this;
			}

			/**
			 * Checks the bytes are valid UTF-8 before storing, so a later decode cannot fail.
			 */
			public ConfigData.ConfigResponse.Builder setErrorCodeBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.errorCode_ = paramByteString;
				onChanged();
				return this;
			}

			public String getErrorMsg() {
				Object ref = this.errorMsg_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.errorMsg_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getErrorMsgBytes() {
				Object ref = this.errorMsg_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.errorMsg_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setErrorCode, applied to the error message.
			 */
			public ConfigData.ConfigResponse.Builder setErrorMsg(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.errorMsg_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigResponse.Builder clearErrorMsg() {
				this.errorMsg_ = ConfigData.ConfigResponse.getDefaultInstance().getErrorMsg();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check as setErrorCodeBytes, applied to the error message.
			 */
			public ConfigData.ConfigResponse.Builder setErrorMsgBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.errorMsg_ = paramByteString;
				onChanged();
				return this;
			}

			public String getAppId() {
				Object ref = this.appId_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.appId_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAppIdBytes() {
				Object ref = this.appId_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.appId_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setErrorCode, applied to the app id.
			 */
			public ConfigData.ConfigResponse.Builder setAppId(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.appId_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigResponse.Builder clearAppId() {
				this.appId_ = ConfigData.ConfigResponse.getDefaultInstance().getAppId();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check as setErrorCodeBytes, applied to the app id.
			 */
			public ConfigData.ConfigResponse.Builder setAppIdBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.appId_ = paramByteString;
				onChanged();
				return this;
			}

			public String getConfigContent() {
				Object ref = this.configContent_;
				if (!(ref instanceof String)) {
					ByteString localByteString = (ByteString) ref;
					String str = localByteString.toStringUtf8();
					this.configContent_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getConfigContentBytes() {
				Object ref = this.configContent_;
				if ((ref instanceof String)) {
					ByteString localByteString = ByteString.copyFromUtf8((String) ref);
					this.configContent_ = localByteString;
					return localByteString;
				}
				return (ByteString) ref;
			}

			/**
			 * Same null check and storage as setErrorCode, applied to the config content.
			 */
			public ConfigData.ConfigResponse.Builder setConfigContent(String paramString) {
				if (paramString == null) {
					throw new NullPointerException();
				}
				this.configContent_ = paramString;
				onChanged();
				return this;
			}

			public ConfigData.ConfigResponse.Builder clearConfigContent() {
				this.configContent_ =
						ConfigData.ConfigResponse.getDefaultInstance().getConfigContent();
				onChanged();
				return this;
			}

			/**
			 * Same UTF-8 check as setErrorCodeBytes, applied to the config content.
			 */
			public ConfigData.ConfigResponse.Builder setConfigContentBytes(ByteString paramByteString) {
				if (paramByteString == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(paramByteString);
				this.configContent_ = paramByteString;
				onChanged();
				return this;
			}

			/**
			 * Replaces the unknown fields through the base class's proto3 variant.
			 */
			public final ConfigData.ConfigResponse.Builder setUnknownFields(UnknownFieldSet paramUnknownFieldSet) {
				return (Builder) super.setUnknownFieldsProto3(paramUnknownFieldSet);
			}

			/**
			 * Merges into the existing unknown fields rather than replacing them; the typed
			 * mergeFrom relies on this.
			 */
			public final ConfigData.ConfigResponse.Builder mergeUnknownFields(UnknownFieldSet paramUnknownFieldSet) {
				return (Builder) super.mergeUnknownFields(paramUnknownFieldSet);
			}
		}
	}
}
