/*
 * Holds two public keys as byte strings, field numbers 1 and 2, in an immutable protobuf-lite
 * message. The constructor is private, so instances come only from the Builder, the static parse
 * methods or the runtime's NEW_MUTABLE_INSTANCE request; all of these start from the shared
 * DEFAULT_INSTANCE. The Builder changes a private copy through copyOnWrite and the message's
 * private setters. Parsing runs through one lazily created parser that dynamicMethod hands out,
 * and the schema the runtime needs for encoding comes from its BUILD_MESSAGE_INFO branch.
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

public final class KeyExchangeMessage extends GeneratedMessageLite<KeyExchangeMessage, KeyExchangeMessage.Builder> implements PublicKeysOrBuilder {
   /**
    * Field numbers used on the wire; the schema built in dynamicMethod has to agree with them.
    */
   public static final int COMMBOXPUBLICKEY_FIELD_NUMBER = 1;
   public static final int ENVIRONMENTPUBLICKEY_FIELD_NUMBER = 2;
   /**
    * Shared message with both keys set to ByteString.EMPTY; builders, parsers and the clear
    * methods all start from it or read it.
    */
   private static final KeyExchangeMessage DEFAULT_INSTANCE;
   /**
    * volatile so a parser assigned inside the synchronized block is seen fully built by threads
    * that read it without the lock.
    */
   private static volatile Parser<KeyExchangeMessage> PARSER;
   /**
    * Never null: the constructor sets EMPTY and the setters reject null.
    */
   private ByteString commBoxPublicKey_;
   private ByteString environmentPublicKey_;

   static {
      // Registering the default lets GeneratedMessageLite look up this type's default by class
      // when it creates builders and parsers.
      KeyExchangeMessage defaultInstance = new KeyExchangeMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(KeyExchangeMessage.class, defaultInstance);
   }

   /**
    * Both keys start as the same EMPTY value, which is also what the clear methods restore.
    */
   private KeyExchangeMessage() {
      ByteString empty = ByteString.EMPTY;
      this.commBoxPublicKey_ = empty;
      this.environmentPublicKey_ = empty;
   }

   /**
    * Resets to the default instance's value, ByteString.EMPTY, rather than to null, so the getter
    * never returns null.
    */
   private void clearCommBoxPublicKey() {
      this.commBoxPublicKey_ = getDefaultInstance().getCommBoxPublicKey();
   }

   private void clearEnvironmentPublicKey() {
      this.environmentPublicKey_ = getDefaultInstance().getEnvironmentPublicKey();
   }

   public static KeyExchangeMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * createBuilder reaches the NEW_BUILDER branch of dynamicMethod; the cast narrows its generic
    * builder type to this class's Builder.
    */
   public static KeyExchangeMessage.Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   /**
    * The builder starts with the prototype's field values, and later edits act on a copy, so the
    * prototype stays unchanged.
    */
   public static KeyExchangeMessage.Builder newBuilder(KeyExchangeMessage prototype) {
      return (KeyExchangeMessage.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   /**
    * Reads a varint length prefix and then that many bytes, so several messages can follow one
    * another on one stream; returns null when the stream is already at its end.
    */
   public static KeyExchangeMessage parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static KeyExchangeMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   /**
    * Throws InvalidProtocolBufferException for bytes that are not a valid encoding; a key missing
    * from the input stays EMPTY.
    */
   public static KeyExchangeMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KeyExchangeMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static KeyExchangeMessage parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static KeyExchangeMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static KeyExchangeMessage parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static KeyExchangeMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static KeyExchangeMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KeyExchangeMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static KeyExchangeMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KeyExchangeMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   /**
    * Hands out the one parser created in the GET_PARSER branch, the same object on every call.
    */
   public static Parser<KeyExchangeMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * value.getClass() throws NullPointerException on null before the assignment, keeping the field
    * non-null.
    */
   private void setCommBoxPublicKey(ByteString value) {
      value.getClass();
      this.commBoxPublicKey_ = value;
   }

   private void setEnvironmentPublicKey(ByteString value) {
      value.getClass();
      this.environmentPublicKey_ = value;
   }

   /**
    * Single dispatch point the protobuf runtime calls for new instances, builders, schema info,
    * the default instance and the parser; no branch reads arg0 or arg1.
    */
   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new KeyExchangeMessage();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The runtime builds the encoding schema from the decoded info string together with
            // this objects array, so changing either, or the field declarations, changes how the
            // message is read and written.
            Object[] objects = new Object[]{StringDecoder.decode("q63ut"), StringDecoder.decode("q63uj")};
            return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q637M"), objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // double-checked lazy creation of the shared parser
            Parser<KeyExchangeMessage> parser = PARSER;
            if (parser == null) {
               synchronized (KeyExchangeMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         // Returns 1 unconditionally, so isInitialized always reports true; the matching SET
         // branch has nothing to store and returns null.
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         // Any other MethodToInvoke value is rejected with UnsupportedOperationException.
         default:
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Returns EMPTY, not null, when the key was never set or was cleared.
    */
   @Override
   public ByteString getCommBoxPublicKey() {
      return this.commBoxPublicKey_;
   }

   @Override
   public ByteString getEnvironmentPublicKey() {
      return this.environmentPublicKey_;
   }

   /**
    * Mutable front end for the message: each mutator first calls copyOnWrite, so a message already
    * returned by build() is not changed by later edits, then delegates to the instance's private
    * methods.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KeyExchangeMessage, KeyExchangeMessage.Builder> implements PublicKeysOrBuilder {
      private Builder() {
         super(KeyExchangeMessage.DEFAULT_INSTANCE);
      }

      /**
       * Returns this so calls can be chained.
       */
      public KeyExchangeMessage.Builder clearCommBoxPublicKey() {
         this.copyOnWrite();
         this.instance.clearCommBoxPublicKey();
         return this;
      }

      public KeyExchangeMessage.Builder clearEnvironmentPublicKey() {
         this.copyOnWrite();
         this.instance.clearEnvironmentPublicKey();
         return this;
      }

      /**
       * Reads the builder's current instance, so it reflects every edit made so far.
       */
      @Override
      public ByteString getCommBoxPublicKey() {
         return this.instance.getCommBoxPublicKey();
      }

      @Override
      public ByteString getEnvironmentPublicKey() {
         return this.instance.getEnvironmentPublicKey();
      }

      /**
       * A null value throws NullPointerException from the instance setter, after copyOnWrite has
       * already run.
       */
      public KeyExchangeMessage.Builder setCommBoxPublicKey(ByteString value) {
         this.copyOnWrite();
         this.instance.setCommBoxPublicKey(value);
         return this;
      }

      public KeyExchangeMessage.Builder setEnvironmentPublicKey(ByteString value) {
         this.copyOnWrite();
         this.instance.setEnvironmentPublicKey(value);
         return this;
      }
   }
}
