package com.google.mediapipe.tasks.genai.llminference.jni.proto;

/**
 * A proto representation of the response context.
 */
public final class LlmResponseContextProto {
  private LlmResponseContextProto() {}

  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public  static final class LlmResponseContext extends
      com.google.protobuf.GeneratedMessageLite<
          LlmResponseContext, LlmResponseContext.Builder> implements
      LlmResponseContextOrBuilder {
    private LlmResponseContext() {
      responses_ = emptyProtobufList();
    }
    public static final int RESPONSES_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> responses_;
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getResponsesList() {
      return responses_;
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    @java.lang.Override
    public int getResponsesCount() {
      return responses_.size();
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getResponses(int index) {
      return responses_.get(index);
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getResponsesBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          responses_.get(index));
    }
    private void ensureResponsesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp =
          responses_;
      if (!tmp.isModifiable()) {
        responses_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    private void setResponses(
        int index, java.lang.String value) {
      value.getClass();
  ensureResponsesIsMutable();
      responses_.set(index, value);
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    private void addResponses(
        java.lang.String value) {
      value.getClass();
  ensureResponsesIsMutable();
      responses_.add(value);
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    private void addAllResponses(
        java.lang.Iterable<java.lang.String> values) {
      ensureResponsesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, responses_);
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    private void clearResponses() {
      responses_ = emptyProtobufList();
    }
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    private void addResponsesBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      ensureResponsesIsMutable();
      responses_.add(value.toStringUtf8());
    }

    public static final int DONE_FIELD_NUMBER = 2;
    private boolean done_;
    /**
     * <pre>
     * Whether the generation is finished.
     * </pre>
     *
     * <code>bool done = 2;</code>
     */
    @java.lang.Override
    public boolean getDone() {
      return done_;
    }
    /**
     * <pre>
     * Whether the generation is finished.
     * </pre>
     *
     * <code>bool done = 2;</code>
     */
    private void setDone(boolean value) {
      
      done_ = value;
    }
    /**
     * <pre>
     * Whether the generation is finished.
     * </pre>
     *
     * <code>bool done = 2;</code>
     */
    private void clearDone() {
      
      done_ = false;
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext, Builder> implements
        com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContextOrBuilder {
      // Construct using com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getResponsesList() {
        return java.util.Collections.unmodifiableList(
            instance.getResponsesList());
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      @java.lang.Override
      public int getResponsesCount() {
        return instance.getResponsesCount();
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getResponses(int index) {
        return instance.getResponses(index);
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getResponsesBytes(int index) {
        return instance.getResponsesBytes(index);
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      public Builder setResponses(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setResponses(index, value);
        return this;
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      public Builder addResponses(
          java.lang.String value) {
        copyOnWrite();
        instance.addResponses(value);
        return this;
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      public Builder addAllResponses(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllResponses(values);
        return this;
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      public Builder clearResponses() {
        copyOnWrite();
        instance.clearResponses();
        return this;
      }
      /**
       * <pre>
       * Multiple output candidates
       * </pre>
       *
       * <code>repeated string responses = 1;</code>
       */
      public Builder addResponsesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addResponsesBytes(value);
        return this;
      }

      /**
       * <pre>
       * Whether the generation is finished.
       * </pre>
       *
       * <code>bool done = 2;</code>
       */
      @java.lang.Override
      public boolean getDone() {
        return instance.getDone();
      }
      /**
       * <pre>
       * Whether the generation is finished.
       * </pre>
       *
       * <code>bool done = 2;</code>
       */
      public Builder setDone(boolean value) {
        copyOnWrite();
        instance.setDone(value);
        return this;
      }
      /**
       * <pre>
       * Whether the generation is finished.
       * </pre>
       *
       * <code>bool done = 2;</code>
       */
      public Builder clearDone() {
        copyOnWrite();
        instance.clearDone();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "responses_",
              "done_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u021a\u0002" +
                "\u0007";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext> parser = PARSER;
          if (parser == null) {
            synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext>(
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
      }
      throw null;
    }


    private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext DEFAULT_INSTANCE;
    static {
      LlmResponseContext defaultInstance = new LlmResponseContext();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        LlmResponseContext.class, defaultInstance);
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LlmResponseContext> PARSER;

    public static com.google.protobuf.Parser<LlmResponseContext> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface LlmResponseContextOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    java.util.List<java.lang.String>
        getResponsesList();
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    int getResponsesCount();
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    java.lang.String getResponses(int index);
    /**
     * <pre>
     * Multiple output candidates
     * </pre>
     *
     * <code>repeated string responses = 1;</code>
     */
    com.google.protobuf.ByteString
        getResponsesBytes(int index);

    /**
     * <pre>
     * Whether the generation is finished.
     * </pre>
     *
     * <code>bool done = 2;</code>
     */
    boolean getDone();
  }
}
