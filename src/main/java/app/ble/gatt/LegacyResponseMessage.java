/*
 * Wraps a single byte-string field, number 1, in an immutable protobuf-lite message. New instances
 * come from the Builder, the static parse methods or the runtime's NEW_MUTABLE_INSTANCE request,
 * each starting from the shared DEFAULT_INSTANCE, because the constructor is private. Builder
 * edits go through copyOnWrite into the private setter and clear method. Parsing uses one lazily
 * created parser from dynamicMethod, and the runtime takes the encoding schema from its
 * BUILD_MESSAGE_INFO branch.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.strings.StringDecoder;

public final class LegacyResponseMessage extends GeneratedMessageLite<LegacyResponseMessage, LegacyResponseMessage.Builder> implements LegacyResponseOrBuilder {
   /**
    * Field number of the response bytes on the wire; the schema in dynamicMethod has to agree with
    * it.
    */
   public static final int LEGACYRESPONSE_FIELD_NUMBER = 1;
   /**
    * Shared message whose response is ByteString.EMPTY; builders, parsers and clearLegacyResponse
    * all depend on it.
    */
   private static final LegacyResponseMessage DEFAULT_INSTANCE;
   /**
    * volatile so a parser stored inside the synchronized block is visible fully built to threads
    * reading it without the lock.
    */
   private static volatile Parser<LegacyResponseMessage> PARSER;
   /**
    * Kept non-null: the constructor sets EMPTY and setLegacyResponse rejects null.
    */
   private ByteString legacyResponse_;

   static {
      // Registering by class lets GeneratedMessageLite find this default when it creates builders
      // and parsers for the type.
      LegacyResponseMessage defaultInstance = new LegacyResponseMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(LegacyResponseMessage.class, defaultInstance);
   }

   /**
    * The response starts as EMPTY, the same value clearLegacyResponse restores.
    */
   private LegacyResponseMessage() {
      this.legacyResponse_ = ByteString.EMPTY;
   }

   /**
    * Copies the default instance's value, ByteString.EMPTY, so clearing never leaves null behind.
    */
   private void clearLegacyResponse() {
      this.legacyResponse_ = getDefaultInstance().getLegacyResponse();
   }

   public static LegacyResponseMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Resolved through the NEW_BUILDER branch of dynamicMethod; the cast narrows the generic
    * builder type.
    */
   public static LegacyResponseMessage.Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   /**
    * The builder starts from the prototype's value and edits a copy, leaving the prototype
    * unchanged.
    */
   public static LegacyResponseMessage.Builder newBuilder(LegacyResponseMessage prototype) {
      return (LegacyResponseMessage.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   /**
    * Expects a varint length before the message bytes, so consecutive messages can share a stream;
    * yields null if the stream has already ended.
    */
   public static LegacyResponseMessage parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static LegacyResponseMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   /**
    * Malformed input raises InvalidProtocolBufferException; input without field 1 leaves the
    * response EMPTY.
    */
   public static LegacyResponseMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static LegacyResponseMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static LegacyResponseMessage parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static LegacyResponseMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static LegacyResponseMessage parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static LegacyResponseMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static LegacyResponseMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static LegacyResponseMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static LegacyResponseMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static LegacyResponseMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   /**
    * Returns the single parser made in the GET_PARSER branch, shared across calls.
    */
   public static Parser<LegacyResponseMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * getClass() on a null value throws NullPointerException before the field is touched.
    */
   private void setLegacyResponse(ByteString value) {
      value.getClass();
      this.legacyResponse_ = value;
   }

   /**
    * Dispatch point the protobuf runtime uses for instances, builders, schema info, the default
    * and the parser; arg0 and arg1 go unused.
    */
   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new LegacyResponseMessage();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The decoded info string and this one-entry array together form the schema the
            // runtime encodes and decodes with, so they must stay in step with the field
            // declaration.
            Object[] objects = new Object[]{StringDecoder.decode("q63ZK")};
            return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63Z4"), objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // double-checked lazy creation of the shared parser
            Parser<LegacyResponseMessage> parser = PARSER;
            if (parser == null) {
               synchronized (LegacyResponseMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         // Always answers 1, so the message always counts as initialized, and the SET branch
         // stores nothing.
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         // Any other request type fails with UnsupportedOperationException.
         default:
            throw new UnsupportedOperationException();
      }
   }

   /**
    * EMPTY rather than null when nothing was set.
    */
   @Override
   public ByteString getLegacyResponse() {
      return this.legacyResponse_;
   }

   /**
    * Mutable front end; each mutator runs copyOnWrite before touching the instance, so messages
    * already built stay fixed.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LegacyResponseMessage, LegacyResponseMessage.Builder> implements LegacyResponseOrBuilder {
      private Builder() {
         super(LegacyResponseMessage.DEFAULT_INSTANCE);
      }

      /**
       * Returns this for chaining after restoring EMPTY on the builder's copy.
       */
      public LegacyResponseMessage.Builder clearLegacyResponse() {
         this.copyOnWrite();
         this.instance.clearLegacyResponse();
         return this;
      }

      /**
       * Reflects all edits so far, because it reads the builder's current instance.
       */
      @Override
      public ByteString getLegacyResponse() {
         return this.instance.getLegacyResponse();
      }

      /**
       * A null value makes the instance setter throw NullPointerException after the copy has been
       * made.
       */
      public LegacyResponseMessage.Builder setLegacyResponse(ByteString value) {
         this.copyOnWrite();
         this.instance.setLegacyResponse(value);
         return this;
      }
   }
}
