package com.google.mediapipe.tasks.genai.llminference.jni.proto;

public final class LlmOptionsProto {
  private LlmOptionsProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface LlmSessionConfigOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasTopk();
    int getTopk();

    boolean hasTopp();
    float getTopp();

    boolean hasTemperature();
    float getTemperature();

    boolean hasRandomSeed();
    int getRandomSeed();

    boolean hasLoraPath();
    java.lang.String getLoraPath();
    com.google.protobuf.ByteString
        getLoraPathBytes();

    boolean hasGraphConfig();
    com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig getGraphConfig();

    boolean hasConstraintHandle();
    long getConstraintHandle();

    boolean hasPromptTemplates();
    com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates getPromptTemplates();
  }
  public static final class LlmSessionConfig extends
      com.google.protobuf.GeneratedMessageLite<
          LlmSessionConfig, LlmSessionConfig.Builder> implements
      LlmSessionConfigOrBuilder {
    private LlmSessionConfig() {
      loraPath_ = "";
    }
    private int bitField0_;
    public static final int TOPK_FIELD_NUMBER = 1;
    private int topk_;
    @java.lang.Override
    public boolean hasTopk() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public int getTopk() {
      return topk_;
    }
    private void setTopk(int value) {
      bitField0_ |= 0x00000001;
      topk_ = value;
    }
    private void clearTopk() {
      bitField0_ = (bitField0_ & ~0x00000001);
      topk_ = 0;
    }

    public static final int TOPP_FIELD_NUMBER = 2;
    private float topp_;
    @java.lang.Override
    public boolean hasTopp() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public float getTopp() {
      return topp_;
    }
    private void setTopp(float value) {
      bitField0_ |= 0x00000002;
      topp_ = value;
    }
    private void clearTopp() {
      bitField0_ = (bitField0_ & ~0x00000002);
      topp_ = 0F;
    }

    public static final int TEMPERATURE_FIELD_NUMBER = 3;
    private float temperature_;
    @java.lang.Override
    public boolean hasTemperature() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public float getTemperature() {
      return temperature_;
    }
    private void setTemperature(float value) {
      bitField0_ |= 0x00000004;
      temperature_ = value;
    }
    private void clearTemperature() {
      bitField0_ = (bitField0_ & ~0x00000004);
      temperature_ = 0F;
    }

    public static final int RANDOM_SEED_FIELD_NUMBER = 4;
    private int randomSeed_;
    @java.lang.Override
    public boolean hasRandomSeed() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @java.lang.Override
    public int getRandomSeed() {
      return randomSeed_;
    }
    private void setRandomSeed(int value) {
      bitField0_ |= 0x00000008;
      randomSeed_ = value;
    }
    private void clearRandomSeed() {
      bitField0_ = (bitField0_ & ~0x00000008);
      randomSeed_ = 0;
    }

    public static final int LORA_PATH_FIELD_NUMBER = 5;
    private java.lang.String loraPath_;
    @java.lang.Override
    public boolean hasLoraPath() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @java.lang.Override
    public java.lang.String getLoraPath() {
      return loraPath_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLoraPathBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(loraPath_);
    }
    private void setLoraPath(
        java.lang.String value) {
      value.getClass();
      bitField0_ |= 0x00000010;
      loraPath_ = value;
    }
    private void clearLoraPath() {
      bitField0_ = (bitField0_ & ~0x00000010);
      loraPath_ = getDefaultInstance().getLoraPath();
    }
    private void setLoraPathBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      loraPath_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static final int GRAPH_CONFIG_FIELD_NUMBER = 6;
    private com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig graphConfig_;
    @java.lang.Override
    public boolean hasGraphConfig() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @java.lang.Override
    public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig getGraphConfig() {
      return graphConfig_ == null ? com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig.getDefaultInstance() : graphConfig_;
    }
    private void setGraphConfig(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig value) {
      value.getClass();
      graphConfig_ = value;
      bitField0_ |= 0x00000020;
    }
    private void mergeGraphConfig(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig value) {
      value.getClass();
      if (graphConfig_ != null &&
          graphConfig_ != com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig.getDefaultInstance()) {
        graphConfig_ =
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig.newBuilder(graphConfig_).mergeFrom(value).buildPartial();
      } else {
        graphConfig_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    private void clearGraphConfig() {  graphConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    public static final int CONSTRAINT_HANDLE_FIELD_NUMBER = 7;
    private long constraintHandle_;
    @java.lang.Override
    public boolean hasConstraintHandle() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @java.lang.Override
    public long getConstraintHandle() {
      return constraintHandle_;
    }
    private void setConstraintHandle(long value) {
      bitField0_ |= 0x00000040;
      constraintHandle_ = value;
    }
    private void clearConstraintHandle() {
      bitField0_ = (bitField0_ & ~0x00000040);
      constraintHandle_ = 0L;
    }

    public static final int PROMPT_TEMPLATES_FIELD_NUMBER = 8;
    private com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates promptTemplates_;
    @java.lang.Override
    public boolean hasPromptTemplates() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @java.lang.Override
    public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates getPromptTemplates() {
      return promptTemplates_ == null ? com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates.getDefaultInstance() : promptTemplates_;
    }
    private void setPromptTemplates(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates value) {
      value.getClass();
      promptTemplates_ = value;
      bitField0_ |= 0x00000080;
    }
    private void mergePromptTemplates(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates value) {
      value.getClass();
      if (promptTemplates_ != null &&
          promptTemplates_ != com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates.getDefaultInstance()) {
        promptTemplates_ =
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates.newBuilder(promptTemplates_).mergeFrom(value).buildPartial();
      } else {
        promptTemplates_ = value;
      }
      bitField0_ |= 0x00000080;
    }
    private void clearPromptTemplates() {  promptTemplates_ = null;
      bitField0_ = (bitField0_ & ~0x00000080);
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig, Builder> implements
        com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasTopk() {
        return instance.hasTopk();
      }
      @java.lang.Override
      public int getTopk() {
        return instance.getTopk();
      }
      public Builder setTopk(int value) {
        copyOnWrite();
        instance.setTopk(value);
        return this;
      }
      public Builder clearTopk() {
        copyOnWrite();
        instance.clearTopk();
        return this;
      }

      @java.lang.Override
      public boolean hasTopp() {
        return instance.hasTopp();
      }
      @java.lang.Override
      public float getTopp() {
        return instance.getTopp();
      }
      public Builder setTopp(float value) {
        copyOnWrite();
        instance.setTopp(value);
        return this;
      }
      public Builder clearTopp() {
        copyOnWrite();
        instance.clearTopp();
        return this;
      }

      @java.lang.Override
      public boolean hasTemperature() {
        return instance.hasTemperature();
      }
      @java.lang.Override
      public float getTemperature() {
        return instance.getTemperature();
      }
      public Builder setTemperature(float value) {
        copyOnWrite();
        instance.setTemperature(value);
        return this;
      }
      public Builder clearTemperature() {
        copyOnWrite();
        instance.clearTemperature();
        return this;
      }

      @java.lang.Override
      public boolean hasRandomSeed() {
        return instance.hasRandomSeed();
      }
      @java.lang.Override
      public int getRandomSeed() {
        return instance.getRandomSeed();
      }
      public Builder setRandomSeed(int value) {
        copyOnWrite();
        instance.setRandomSeed(value);
        return this;
      }
      public Builder clearRandomSeed() {
        copyOnWrite();
        instance.clearRandomSeed();
        return this;
      }

      @java.lang.Override
      public boolean hasLoraPath() {
        return instance.hasLoraPath();
      }
      @java.lang.Override
      public java.lang.String getLoraPath() {
        return instance.getLoraPath();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLoraPathBytes() {
        return instance.getLoraPathBytes();
      }
      public Builder setLoraPath(
          java.lang.String value) {
        copyOnWrite();
        instance.setLoraPath(value);
        return this;
      }
      public Builder clearLoraPath() {
        copyOnWrite();
        instance.clearLoraPath();
        return this;
      }
      public Builder setLoraPathBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLoraPathBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasGraphConfig() {
        return instance.hasGraphConfig();
      }
      @java.lang.Override
      public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig getGraphConfig() {
        return instance.getGraphConfig();
      }
      public Builder setGraphConfig(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig value) {
        copyOnWrite();
        instance.setGraphConfig(value);
        return this;
        }
      public Builder setGraphConfig(
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setGraphConfig(builderForValue.build());
        return this;
      }
      public Builder mergeGraphConfig(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig value) {
        copyOnWrite();
        instance.mergeGraphConfig(value);
        return this;
      }
      public Builder clearGraphConfig() {  copyOnWrite();
        instance.clearGraphConfig();
        return this;
      }

      @java.lang.Override
      public boolean hasConstraintHandle() {
        return instance.hasConstraintHandle();
      }
      @java.lang.Override
      public long getConstraintHandle() {
        return instance.getConstraintHandle();
      }
      public Builder setConstraintHandle(long value) {
        copyOnWrite();
        instance.setConstraintHandle(value);
        return this;
      }
      public Builder clearConstraintHandle() {
        copyOnWrite();
        instance.clearConstraintHandle();
        return this;
      }

      @java.lang.Override
      public boolean hasPromptTemplates() {
        return instance.hasPromptTemplates();
      }
      @java.lang.Override
      public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates getPromptTemplates() {
        return instance.getPromptTemplates();
      }
      public Builder setPromptTemplates(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates value) {
        copyOnWrite();
        instance.setPromptTemplates(value);
        return this;
        }
      public Builder setPromptTemplates(
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates.Builder builderForValue) {
        copyOnWrite();
        instance.setPromptTemplates(builderForValue.build());
        return this;
      }
      public Builder mergePromptTemplates(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates value) {
        copyOnWrite();
        instance.mergePromptTemplates(value);
        return this;
      }
      public Builder clearPromptTemplates() {  copyOnWrite();
        instance.clearPromptTemplates();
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
          return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "topk_",
            "topp_",
            "temperature_",
            "randomSeed_",
            "loraPath_",
            "graphConfig_",
            "constraintHandle_",
            "promptTemplates_",
          };
          // Encoded field layout read by the lite runtime's schema builder.
          java.lang.String info =
              "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u1001\u0001" +
              "\u0003\u1001\u0002\u0004\u100b\u0003\u0005\u1208\u0004\u0006\u1009\u0005\u0007\u1003" +
              "\u0006\b\u1009\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig> parser = PARSER;
          if (parser == null) {
            synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig>(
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


    private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig DEFAULT_INSTANCE;
    static {
      LlmSessionConfig defaultInstance = new LlmSessionConfig();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        LlmSessionConfig.class, defaultInstance);
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LlmSessionConfig> PARSER;

    public static com.google.protobuf.Parser<LlmSessionConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public interface GraphConfigOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasIncludeTokenCostCalculator();
      boolean getIncludeTokenCostCalculator();

      boolean hasEnableVisionModality();
      boolean getEnableVisionModality();
    }
    public static final class GraphConfig extends
        com.google.protobuf.GeneratedMessageLite<
            GraphConfig, GraphConfig.Builder> implements
        GraphConfigOrBuilder {
      private GraphConfig() {
      }
      private int bitField0_;
      public static final int INCLUDE_TOKEN_COST_CALCULATOR_FIELD_NUMBER = 1;
      private boolean includeTokenCostCalculator_;
      @java.lang.Override
      public boolean hasIncludeTokenCostCalculator() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @java.lang.Override
      public boolean getIncludeTokenCostCalculator() {
        return includeTokenCostCalculator_;
      }
      private void setIncludeTokenCostCalculator(boolean value) {
        bitField0_ |= 0x00000001;
        includeTokenCostCalculator_ = value;
      }
      private void clearIncludeTokenCostCalculator() {
        bitField0_ = (bitField0_ & ~0x00000001);
        includeTokenCostCalculator_ = false;
      }

      public static final int ENABLE_VISION_MODALITY_FIELD_NUMBER = 2;
      private boolean enableVisionModality_;
      @java.lang.Override
      public boolean hasEnableVisionModality() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @java.lang.Override
      public boolean getEnableVisionModality() {
        return enableVisionModality_;
      }
      private void setEnableVisionModality(boolean value) {
        bitField0_ |= 0x00000002;
        enableVisionModality_ = value;
      }
      private void clearEnableVisionModality() {
        bitField0_ = (bitField0_ & ~0x00000002);
        enableVisionModality_ = false;
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig, Builder> implements
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfigOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public boolean hasIncludeTokenCostCalculator() {
          return instance.hasIncludeTokenCostCalculator();
        }
        @java.lang.Override
        public boolean getIncludeTokenCostCalculator() {
          return instance.getIncludeTokenCostCalculator();
        }
        public Builder setIncludeTokenCostCalculator(boolean value) {
          copyOnWrite();
          instance.setIncludeTokenCostCalculator(value);
          return this;
        }
        public Builder clearIncludeTokenCostCalculator() {
          copyOnWrite();
          instance.clearIncludeTokenCostCalculator();
          return this;
        }

        @java.lang.Override
        public boolean hasEnableVisionModality() {
          return instance.hasEnableVisionModality();
        }
        @java.lang.Override
        public boolean getEnableVisionModality() {
          return instance.getEnableVisionModality();
        }
        public Builder setEnableVisionModality(boolean value) {
          copyOnWrite();
          instance.setEnableVisionModality(value);
          return this;
        }
        public Builder clearEnableVisionModality() {
          copyOnWrite();
          instance.clearEnableVisionModality();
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
            return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "includeTokenCostCalculator_",
              "enableVisionModality_",
            };
            // Encoded field layout read by the lite runtime's schema builder.
            java.lang.String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1007\u0000\u0002" +
                "\u1007\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig> parser = PARSER;
            if (parser == null) {
              synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig>(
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


      private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig DEFAULT_INSTANCE;
      static {
        GraphConfig defaultInstance = new GraphConfig();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          GraphConfig.class, defaultInstance);
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.GraphConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<GraphConfig> PARSER;

      public static com.google.protobuf.Parser<GraphConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface PromptTemplatesOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasUserPrefix();
      java.lang.String getUserPrefix();
      com.google.protobuf.ByteString
          getUserPrefixBytes();

      boolean hasUserSuffix();
      java.lang.String getUserSuffix();
      com.google.protobuf.ByteString
          getUserSuffixBytes();

      boolean hasModelPrefix();
      java.lang.String getModelPrefix();
      com.google.protobuf.ByteString
          getModelPrefixBytes();

      boolean hasModelSuffix();
      java.lang.String getModelSuffix();
      com.google.protobuf.ByteString
          getModelSuffixBytes();

      boolean hasSystemPrefix();
      java.lang.String getSystemPrefix();
      com.google.protobuf.ByteString
          getSystemPrefixBytes();

      boolean hasSystemSuffix();
      java.lang.String getSystemSuffix();
      com.google.protobuf.ByteString
          getSystemSuffixBytes();
    }
    public static final class PromptTemplates extends
        com.google.protobuf.GeneratedMessageLite<
            PromptTemplates, PromptTemplates.Builder> implements
        PromptTemplatesOrBuilder {
      private PromptTemplates() {
        userPrefix_ = "";
        userSuffix_ = "";
        modelPrefix_ = "";
        modelSuffix_ = "";
        systemPrefix_ = "";
        systemSuffix_ = "";
      }
      private int bitField0_;
      public static final int USER_PREFIX_FIELD_NUMBER = 1;
      private java.lang.String userPrefix_;
      @java.lang.Override
      public boolean hasUserPrefix() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @java.lang.Override
      public java.lang.String getUserPrefix() {
        return userPrefix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUserPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(userPrefix_);
      }
      private void setUserPrefix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        userPrefix_ = value;
      }
      private void clearUserPrefix() {
        bitField0_ = (bitField0_ & ~0x00000001);
        userPrefix_ = getDefaultInstance().getUserPrefix();
      }
      private void setUserPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        userPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int USER_SUFFIX_FIELD_NUMBER = 2;
      private java.lang.String userSuffix_;
      @java.lang.Override
      public boolean hasUserSuffix() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @java.lang.Override
      public java.lang.String getUserSuffix() {
        return userSuffix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUserSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(userSuffix_);
      }
      private void setUserSuffix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        userSuffix_ = value;
      }
      private void clearUserSuffix() {
        bitField0_ = (bitField0_ & ~0x00000002);
        userSuffix_ = getDefaultInstance().getUserSuffix();
      }
      private void setUserSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        userSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static final int MODEL_PREFIX_FIELD_NUMBER = 3;
      private java.lang.String modelPrefix_;
      @java.lang.Override
      public boolean hasModelPrefix() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      @java.lang.Override
      public java.lang.String getModelPrefix() {
        return modelPrefix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(modelPrefix_);
      }
      private void setModelPrefix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000004;
        modelPrefix_ = value;
      }
      private void clearModelPrefix() {
        bitField0_ = (bitField0_ & ~0x00000004);
        modelPrefix_ = getDefaultInstance().getModelPrefix();
      }
      private void setModelPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        modelPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }

      public static final int MODEL_SUFFIX_FIELD_NUMBER = 4;
      private java.lang.String modelSuffix_;
      @java.lang.Override
      public boolean hasModelSuffix() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      @java.lang.Override
      public java.lang.String getModelSuffix() {
        return modelSuffix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(modelSuffix_);
      }
      private void setModelSuffix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000008;
        modelSuffix_ = value;
      }
      private void clearModelSuffix() {
        bitField0_ = (bitField0_ & ~0x00000008);
        modelSuffix_ = getDefaultInstance().getModelSuffix();
      }
      private void setModelSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        modelSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
      }

      public static final int SYSTEM_PREFIX_FIELD_NUMBER = 5;
      private java.lang.String systemPrefix_;
      @java.lang.Override
      public boolean hasSystemPrefix() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      @java.lang.Override
      public java.lang.String getSystemPrefix() {
        return systemPrefix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSystemPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(systemPrefix_);
      }
      private void setSystemPrefix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000010;
        systemPrefix_ = value;
      }
      private void clearSystemPrefix() {
        bitField0_ = (bitField0_ & ~0x00000010);
        systemPrefix_ = getDefaultInstance().getSystemPrefix();
      }
      private void setSystemPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        systemPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000010;
      }

      public static final int SYSTEM_SUFFIX_FIELD_NUMBER = 6;
      private java.lang.String systemSuffix_;
      @java.lang.Override
      public boolean hasSystemSuffix() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      @java.lang.Override
      public java.lang.String getSystemSuffix() {
        return systemSuffix_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSystemSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(systemSuffix_);
      }
      private void setSystemSuffix(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000020;
        systemSuffix_ = value;
      }
      private void clearSystemSuffix() {
        bitField0_ = (bitField0_ & ~0x00000020);
        systemSuffix_ = getDefaultInstance().getSystemSuffix();
      }
      private void setSystemSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        systemSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates, Builder> implements
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplatesOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public boolean hasUserPrefix() {
          return instance.hasUserPrefix();
        }
        @java.lang.Override
        public java.lang.String getUserPrefix() {
          return instance.getUserPrefix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getUserPrefixBytes() {
          return instance.getUserPrefixBytes();
        }
        public Builder setUserPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setUserPrefix(value);
          return this;
        }
        public Builder clearUserPrefix() {
          copyOnWrite();
          instance.clearUserPrefix();
          return this;
        }
        public Builder setUserPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setUserPrefixBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasUserSuffix() {
          return instance.hasUserSuffix();
        }
        @java.lang.Override
        public java.lang.String getUserSuffix() {
          return instance.getUserSuffix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getUserSuffixBytes() {
          return instance.getUserSuffixBytes();
        }
        public Builder setUserSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setUserSuffix(value);
          return this;
        }
        public Builder clearUserSuffix() {
          copyOnWrite();
          instance.clearUserSuffix();
          return this;
        }
        public Builder setUserSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setUserSuffixBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasModelPrefix() {
          return instance.hasModelPrefix();
        }
        @java.lang.Override
        public java.lang.String getModelPrefix() {
          return instance.getModelPrefix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getModelPrefixBytes() {
          return instance.getModelPrefixBytes();
        }
        public Builder setModelPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setModelPrefix(value);
          return this;
        }
        public Builder clearModelPrefix() {
          copyOnWrite();
          instance.clearModelPrefix();
          return this;
        }
        public Builder setModelPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setModelPrefixBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasModelSuffix() {
          return instance.hasModelSuffix();
        }
        @java.lang.Override
        public java.lang.String getModelSuffix() {
          return instance.getModelSuffix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getModelSuffixBytes() {
          return instance.getModelSuffixBytes();
        }
        public Builder setModelSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setModelSuffix(value);
          return this;
        }
        public Builder clearModelSuffix() {
          copyOnWrite();
          instance.clearModelSuffix();
          return this;
        }
        public Builder setModelSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setModelSuffixBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasSystemPrefix() {
          return instance.hasSystemPrefix();
        }
        @java.lang.Override
        public java.lang.String getSystemPrefix() {
          return instance.getSystemPrefix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSystemPrefixBytes() {
          return instance.getSystemPrefixBytes();
        }
        public Builder setSystemPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setSystemPrefix(value);
          return this;
        }
        public Builder clearSystemPrefix() {
          copyOnWrite();
          instance.clearSystemPrefix();
          return this;
        }
        public Builder setSystemPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setSystemPrefixBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasSystemSuffix() {
          return instance.hasSystemSuffix();
        }
        @java.lang.Override
        public java.lang.String getSystemSuffix() {
          return instance.getSystemSuffix();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSystemSuffixBytes() {
          return instance.getSystemSuffixBytes();
        }
        public Builder setSystemSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setSystemSuffix(value);
          return this;
        }
        public Builder clearSystemSuffix() {
          copyOnWrite();
          instance.clearSystemSuffix();
          return this;
        }
        public Builder setSystemSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setSystemSuffixBytes(value);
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
            return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "userPrefix_",
              "userSuffix_",
              "modelPrefix_",
              "modelSuffix_",
              "systemPrefix_",
              "systemSuffix_",
            };
            // Encoded field layout read by the lite runtime's schema builder.
            java.lang.String info =
                "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1208\u0000\u0002" +
                "\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003\u0005\u1208\u0004\u0006\u1208\u0005";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates> parser = PARSER;
            if (parser == null) {
              synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates>(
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


      private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates DEFAULT_INSTANCE;
      static {
        PromptTemplates defaultInstance = new PromptTemplates();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          PromptTemplates.class, defaultInstance);
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmSessionConfig.PromptTemplates getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<PromptTemplates> PARSER;

      public static com.google.protobuf.Parser<PromptTemplates> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  }

  public interface LlmModelSettingsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.lang.String getModelPath();
    com.google.protobuf.ByteString
        getModelPathBytes();

    java.lang.String getCacheDir();
    com.google.protobuf.ByteString
        getCacheDirBytes();

    int getSequenceBatchSize();

    int getNumDecodeStepsPerSync();

    int getMaxTokens();

    int getNumberOfSupportedLoraRanks();

    java.util.List<java.lang.Integer> getSupportedLoraRanksList();
    int getSupportedLoraRanksCount();
    int getSupportedLoraRanks(int index);

    int getMaxTopK();

    boolean hasVisionModelSettings();
    com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings getVisionModelSettings();

    boolean hasLlmPreferredBackend();
    int getLlmPreferredBackendValue();
    com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend();

    int getMaxNumImages();
  }
  public static final class LlmModelSettings extends
      com.google.protobuf.GeneratedMessageLite<
          LlmModelSettings, LlmModelSettings.Builder> implements
      LlmModelSettingsOrBuilder {
    private LlmModelSettings() {
      modelPath_ = "";
      cacheDir_ = "";
      supportedLoraRanks_ = emptyIntList();
    }
    public enum LlmPreferredBackend
        implements com.google.protobuf.Internal.EnumLite {
      DEFAULT(0),
      CPU(1),
      GPU(2),
      UNRECOGNIZED(-1),
      ;

      public static final int DEFAULT_VALUE = 0;
      public static final int CPU_VALUE = 1;
      public static final int GPU_VALUE = 2;


      @java.lang.Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      public static LlmPreferredBackend forNumber(int value) {
        switch (value) {
          case 0: return DEFAULT;
          case 1: return CPU;
          case 2: return GPU;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<LlmPreferredBackend>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          LlmPreferredBackend> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<LlmPreferredBackend>() {
              @java.lang.Override
              public LlmPreferredBackend findValueByNumber(int number) {
                return LlmPreferredBackend.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier
          internalGetVerifier() {
        return LlmPreferredBackendVerifier.INSTANCE;
      }

      @java.lang.Override
      public java.lang.String toString() {
        java.lang.StringBuilder result = new java.lang.StringBuilder("<");
        result.append(getClass().getName()).append('@')
            .append(java.lang.Integer.toHexString(java.lang.System.identityHashCode(this)));
        if (this != UNRECOGNIZED) {
          result.append(" number=").append(getNumber());
        }
        return result.append(" name=").append(name()).append('>').toString();
      }

      private static final class LlmPreferredBackendVerifier implements
           com.google.protobuf.Internal.EnumVerifier {
              static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new LlmPreferredBackendVerifier();
              @java.lang.Override
              public boolean isInRange(int number) {
                return LlmPreferredBackend.forNumber(number) != null;
              }
            };

      private final int value;

      private LlmPreferredBackend(int value) {
        this.value = value;
      }
    }

    public interface VisionModelSettingsOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasEncoderPath();
      java.lang.String getEncoderPath();
      com.google.protobuf.ByteString
          getEncoderPathBytes();

      boolean hasAdapterPath();
      java.lang.String getAdapterPath();
      com.google.protobuf.ByteString
          getAdapterPathBytes();
    }
    public static final class VisionModelSettings extends
        com.google.protobuf.GeneratedMessageLite<
            VisionModelSettings, VisionModelSettings.Builder> implements
        VisionModelSettingsOrBuilder {
      private VisionModelSettings() {
        encoderPath_ = "";
        adapterPath_ = "";
      }
      private int bitField0_;
      public static final int ENCODER_PATH_FIELD_NUMBER = 1;
      private java.lang.String encoderPath_;
      @java.lang.Override
      public boolean hasEncoderPath() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @java.lang.Override
      public java.lang.String getEncoderPath() {
        return encoderPath_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getEncoderPathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(encoderPath_);
      }
      private void setEncoderPath(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        encoderPath_ = value;
      }
      private void clearEncoderPath() {
        bitField0_ = (bitField0_ & ~0x00000001);
        encoderPath_ = getDefaultInstance().getEncoderPath();
      }
      private void setEncoderPathBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        encoderPath_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int ADAPTER_PATH_FIELD_NUMBER = 2;
      private java.lang.String adapterPath_;
      @java.lang.Override
      public boolean hasAdapterPath() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @java.lang.Override
      public java.lang.String getAdapterPath() {
        return adapterPath_;
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAdapterPathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(adapterPath_);
      }
      private void setAdapterPath(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        adapterPath_ = value;
      }
      private void clearAdapterPath() {
        bitField0_ = (bitField0_ & ~0x00000002);
        adapterPath_ = getDefaultInstance().getAdapterPath();
      }
      private void setAdapterPathBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        adapterPath_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings, Builder> implements
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettingsOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public boolean hasEncoderPath() {
          return instance.hasEncoderPath();
        }
        @java.lang.Override
        public java.lang.String getEncoderPath() {
          return instance.getEncoderPath();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getEncoderPathBytes() {
          return instance.getEncoderPathBytes();
        }
        public Builder setEncoderPath(
            java.lang.String value) {
          copyOnWrite();
          instance.setEncoderPath(value);
          return this;
        }
        public Builder clearEncoderPath() {
          copyOnWrite();
          instance.clearEncoderPath();
          return this;
        }
        public Builder setEncoderPathBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setEncoderPathBytes(value);
          return this;
        }

        @java.lang.Override
        public boolean hasAdapterPath() {
          return instance.hasAdapterPath();
        }
        @java.lang.Override
        public java.lang.String getAdapterPath() {
          return instance.getAdapterPath();
        }
        @java.lang.Override
        public com.google.protobuf.ByteString
            getAdapterPathBytes() {
          return instance.getAdapterPathBytes();
        }
        public Builder setAdapterPath(
            java.lang.String value) {
          copyOnWrite();
          instance.setAdapterPath(value);
          return this;
        }
        public Builder clearAdapterPath() {
          copyOnWrite();
          instance.clearAdapterPath();
          return this;
        }
        public Builder setAdapterPathBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setAdapterPathBytes(value);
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
            return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "encoderPath_",
              "adapterPath_",
            };
            // Encoded field layout read by the lite runtime's schema builder.
            java.lang.String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1208\u0000\u0002" +
                "\u1208\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings> parser = PARSER;
            if (parser == null) {
              synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings>(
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


      private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings DEFAULT_INSTANCE;
      static {
        VisionModelSettings defaultInstance = new VisionModelSettings();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VisionModelSettings.class, defaultInstance);
      }

      public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<VisionModelSettings> PARSER;

      public static com.google.protobuf.Parser<VisionModelSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    private int bitField0_;
    private int supportedLoraRanksMemoizedSerializedSize = -1;
    public static final int MODEL_PATH_FIELD_NUMBER = 1;
    private java.lang.String modelPath_;
    @java.lang.Override
    public java.lang.String getModelPath() {
      return modelPath_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getModelPathBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(modelPath_);
    }
    private void setModelPath(
        java.lang.String value) {
      value.getClass();
      modelPath_ = value;
    }
    private void clearModelPath() {
      modelPath_ = getDefaultInstance().getModelPath();
    }
    private void setModelPathBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      modelPath_ = value.toStringUtf8();
    }

    public static final int CACHE_DIR_FIELD_NUMBER = 2;
    private java.lang.String cacheDir_;
    @java.lang.Override
    public java.lang.String getCacheDir() {
      return cacheDir_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCacheDirBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(cacheDir_);
    }
    private void setCacheDir(
        java.lang.String value) {
      value.getClass();
      cacheDir_ = value;
    }
    private void clearCacheDir() {
      cacheDir_ = getDefaultInstance().getCacheDir();
    }
    private void setCacheDirBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      cacheDir_ = value.toStringUtf8();
    }

    public static final int SEQUENCE_BATCH_SIZE_FIELD_NUMBER = 3;
    private int sequenceBatchSize_;
    @java.lang.Override
    public int getSequenceBatchSize() {
      return sequenceBatchSize_;
    }
    private void setSequenceBatchSize(int value) {

      sequenceBatchSize_ = value;
    }
    private void clearSequenceBatchSize() {

      sequenceBatchSize_ = 0;
    }

    public static final int NUM_DECODE_STEPS_PER_SYNC_FIELD_NUMBER = 4;
    private int numDecodeStepsPerSync_;
    @java.lang.Override
    public int getNumDecodeStepsPerSync() {
      return numDecodeStepsPerSync_;
    }
    private void setNumDecodeStepsPerSync(int value) {

      numDecodeStepsPerSync_ = value;
    }
    private void clearNumDecodeStepsPerSync() {

      numDecodeStepsPerSync_ = 0;
    }

    public static final int MAX_TOKENS_FIELD_NUMBER = 5;
    private int maxTokens_;
    @java.lang.Override
    public int getMaxTokens() {
      return maxTokens_;
    }
    private void setMaxTokens(int value) {

      maxTokens_ = value;
    }
    private void clearMaxTokens() {

      maxTokens_ = 0;
    }

    public static final int NUMBER_OF_SUPPORTED_LORA_RANKS_FIELD_NUMBER = 6;
    private int numberOfSupportedLoraRanks_;
    @java.lang.Override
    public int getNumberOfSupportedLoraRanks() {
      return numberOfSupportedLoraRanks_;
    }
    private void setNumberOfSupportedLoraRanks(int value) {

      numberOfSupportedLoraRanks_ = value;
    }
    private void clearNumberOfSupportedLoraRanks() {

      numberOfSupportedLoraRanks_ = 0;
    }

    public static final int SUPPORTED_LORA_RANKS_FIELD_NUMBER = 7;
    private com.google.protobuf.Internal.IntList supportedLoraRanks_;
    @java.lang.Override
    public java.util.List<java.lang.Integer>
        getSupportedLoraRanksList() {
      return supportedLoraRanks_;
    }
    @java.lang.Override
    public int getSupportedLoraRanksCount() {
      return supportedLoraRanks_.size();
    }
    @java.lang.Override
    public int getSupportedLoraRanks(int index) {
      return supportedLoraRanks_.getInt(index);
    }
    private void ensureSupportedLoraRanksIsMutable() {
      com.google.protobuf.Internal.IntList tmp = supportedLoraRanks_;
      if (!tmp.isModifiable()) {
        supportedLoraRanks_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setSupportedLoraRanks(
        int index, int value) {
      ensureSupportedLoraRanksIsMutable();
      supportedLoraRanks_.setInt(index, value);
    }
    private void addSupportedLoraRanks(int value) {
      ensureSupportedLoraRanksIsMutable();
      supportedLoraRanks_.addInt(value);
    }
    private void addAllSupportedLoraRanks(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureSupportedLoraRanksIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, supportedLoraRanks_);
    }
    private void clearSupportedLoraRanks() {
      supportedLoraRanks_ = emptyIntList();
    }

    public static final int MAX_TOP_K_FIELD_NUMBER = 8;
    private int maxTopK_;
    @java.lang.Override
    public int getMaxTopK() {
      return maxTopK_;
    }
    private void setMaxTopK(int value) {

      maxTopK_ = value;
    }
    private void clearMaxTopK() {

      maxTopK_ = 0;
    }

    public static final int VISION_MODEL_SETTINGS_FIELD_NUMBER = 9;
    private com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings visionModelSettings_;
    @java.lang.Override
    public boolean hasVisionModelSettings() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings getVisionModelSettings() {
      return visionModelSettings_ == null ? com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings.getDefaultInstance() : visionModelSettings_;
    }
    private void setVisionModelSettings(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings value) {
      value.getClass();
      visionModelSettings_ = value;
      bitField0_ |= 0x00000001;
    }
    private void mergeVisionModelSettings(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings value) {
      value.getClass();
      if (visionModelSettings_ != null &&
          visionModelSettings_ != com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings.getDefaultInstance()) {
        visionModelSettings_ =
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings.newBuilder(visionModelSettings_).mergeFrom(value).buildPartial();
      } else {
        visionModelSettings_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    private void clearVisionModelSettings() {  visionModelSettings_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int LLM_PREFERRED_BACKEND_FIELD_NUMBER = 11;
    private int llmPreferredBackend_;
    @java.lang.Override
    public boolean hasLlmPreferredBackend() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override public int getLlmPreferredBackendValue() {
      return llmPreferredBackend_;
    }
    @java.lang.Override
    public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend() {
      com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend result = com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend.forNumber(llmPreferredBackend_);
      return result == null ? com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend.UNRECOGNIZED : result;
    }
    private void setLlmPreferredBackendValue(int value) {
         bitField0_ |= 0x00000002;
          llmPreferredBackend_ = value;
    }
    private void setLlmPreferredBackend(
        com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend value) {
      llmPreferredBackend_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearLlmPreferredBackend() {
      bitField0_ = (bitField0_ & ~0x00000002);
      llmPreferredBackend_ = 0;
    }

    public static final int MAX_NUM_IMAGES_FIELD_NUMBER = 12;
    private int maxNumImages_;
    @java.lang.Override
    public int getMaxNumImages() {
      return maxNumImages_;
    }
    private void setMaxNumImages(int value) {

      maxNumImages_ = value;
    }
    private void clearMaxNumImages() {

      maxNumImages_ = 0;
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings, Builder> implements
        com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettingsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public java.lang.String getModelPath() {
        return instance.getModelPath();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelPathBytes() {
        return instance.getModelPathBytes();
      }
      public Builder setModelPath(
          java.lang.String value) {
        copyOnWrite();
        instance.setModelPath(value);
        return this;
      }
      public Builder clearModelPath() {
        copyOnWrite();
        instance.clearModelPath();
        return this;
      }
      public Builder setModelPathBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModelPathBytes(value);
        return this;
      }

      @java.lang.Override
      public java.lang.String getCacheDir() {
        return instance.getCacheDir();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheDirBytes() {
        return instance.getCacheDirBytes();
      }
      public Builder setCacheDir(
          java.lang.String value) {
        copyOnWrite();
        instance.setCacheDir(value);
        return this;
      }
      public Builder clearCacheDir() {
        copyOnWrite();
        instance.clearCacheDir();
        return this;
      }
      public Builder setCacheDirBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCacheDirBytes(value);
        return this;
      }

      @java.lang.Override
      public int getSequenceBatchSize() {
        return instance.getSequenceBatchSize();
      }
      public Builder setSequenceBatchSize(int value) {
        copyOnWrite();
        instance.setSequenceBatchSize(value);
        return this;
      }
      public Builder clearSequenceBatchSize() {
        copyOnWrite();
        instance.clearSequenceBatchSize();
        return this;
      }

      @java.lang.Override
      public int getNumDecodeStepsPerSync() {
        return instance.getNumDecodeStepsPerSync();
      }
      public Builder setNumDecodeStepsPerSync(int value) {
        copyOnWrite();
        instance.setNumDecodeStepsPerSync(value);
        return this;
      }
      public Builder clearNumDecodeStepsPerSync() {
        copyOnWrite();
        instance.clearNumDecodeStepsPerSync();
        return this;
      }

      @java.lang.Override
      public int getMaxTokens() {
        return instance.getMaxTokens();
      }
      public Builder setMaxTokens(int value) {
        copyOnWrite();
        instance.setMaxTokens(value);
        return this;
      }
      public Builder clearMaxTokens() {
        copyOnWrite();
        instance.clearMaxTokens();
        return this;
      }

      @java.lang.Override
      public int getMaxNumImages() {
        return instance.getMaxNumImages();
      }
      public Builder setMaxNumImages(int value) {
        copyOnWrite();
        instance.setMaxNumImages(value);
        return this;
      }
      public Builder clearMaxNumImages() {
        copyOnWrite();
        instance.clearMaxNumImages();
        return this;
      }

      @java.lang.Override
      public int getNumberOfSupportedLoraRanks() {
        return instance.getNumberOfSupportedLoraRanks();
      }
      public Builder setNumberOfSupportedLoraRanks(int value) {
        copyOnWrite();
        instance.setNumberOfSupportedLoraRanks(value);
        return this;
      }
      public Builder clearNumberOfSupportedLoraRanks() {
        copyOnWrite();
        instance.clearNumberOfSupportedLoraRanks();
        return this;
      }

      @java.lang.Override
      public java.util.List<java.lang.Integer>
          getSupportedLoraRanksList() {
        return java.util.Collections.unmodifiableList(
            instance.getSupportedLoraRanksList());
      }
      @java.lang.Override
      public int getSupportedLoraRanksCount() {
        return instance.getSupportedLoraRanksCount();
      }
      @java.lang.Override
      public int getSupportedLoraRanks(int index) {
        return instance.getSupportedLoraRanks(index);
      }
      public Builder setSupportedLoraRanks(
          int index, int value) {
        copyOnWrite();
        instance.setSupportedLoraRanks(index, value);
        return this;
      }
      public Builder addSupportedLoraRanks(int value) {
        copyOnWrite();
        instance.addSupportedLoraRanks(value);
        return this;
      }
      public Builder addAllSupportedLoraRanks(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        instance.addAllSupportedLoraRanks(values);
        return this;
      }
      public Builder clearSupportedLoraRanks() {
        copyOnWrite();
        instance.clearSupportedLoraRanks();
        return this;
      }

      @java.lang.Override
      public int getMaxTopK() {
        return instance.getMaxTopK();
      }
      public Builder setMaxTopK(int value) {
        copyOnWrite();
        instance.setMaxTopK(value);
        return this;
      }
      public Builder clearMaxTopK() {
        copyOnWrite();
        instance.clearMaxTopK();
        return this;
      }

      @java.lang.Override
      public boolean hasVisionModelSettings() {
        return instance.hasVisionModelSettings();
      }
      @java.lang.Override
      public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings getVisionModelSettings() {
        return instance.getVisionModelSettings();
      }
      public Builder setVisionModelSettings(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings value) {
        copyOnWrite();
        instance.setVisionModelSettings(value);
        return this;
        }
      public Builder setVisionModelSettings(
          com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings.Builder builderForValue) {
        copyOnWrite();
        instance.setVisionModelSettings(builderForValue.build());
        return this;
      }
      public Builder mergeVisionModelSettings(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.VisionModelSettings value) {
        copyOnWrite();
        instance.mergeVisionModelSettings(value);
        return this;
      }
      public Builder clearVisionModelSettings() {  copyOnWrite();
        instance.clearVisionModelSettings();
        return this;
      }

      @java.lang.Override
      public boolean hasLlmPreferredBackend() {
        return instance.hasLlmPreferredBackend();
      }
      @java.lang.Override
      public int getLlmPreferredBackendValue() {
        return instance.getLlmPreferredBackendValue();
      }
      public Builder setLlmPreferredBackendValue(int value) {
        copyOnWrite();
        instance.setLlmPreferredBackendValue(value);
        return this;
      }
      @java.lang.Override
      public com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend() {
        return instance.getLlmPreferredBackend();
      }
      public Builder setLlmPreferredBackend(com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.LlmPreferredBackend value) {
        copyOnWrite();
        instance.setLlmPreferredBackend(value);
        return this;
      }
      public Builder clearLlmPreferredBackend() {  copyOnWrite();
        instance.clearLlmPreferredBackend();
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
          return new com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "modelPath_",
            "cacheDir_",
            "sequenceBatchSize_",
            "numDecodeStepsPerSync_",
            "maxTokens_",
            "numberOfSupportedLoraRanks_",
            "supportedLoraRanks_",
            "maxTopK_",
            "visionModelSettings_",
            "llmPreferredBackend_",
            "maxNumImages_",
          };
          // Encoded field layout read by the lite runtime's schema builder.
          java.lang.String info =
              "\u0000\u000b\u0000\u0001\u0001\f\u000b\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003" +
              "\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007+\b\u000b\t\u1009\u0000\u000b\u100c" +
              "\u0001\f\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings> parser = PARSER;
          if (parser == null) {
            synchronized (com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings>(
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


    private static final com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings DEFAULT_INSTANCE;
    static {
      LlmModelSettings defaultInstance = new LlmModelSettings();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        LlmModelSettings.class, defaultInstance);
    }

    public static com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LlmModelSettings> PARSER;

    public static com.google.protobuf.Parser<LlmModelSettings> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
