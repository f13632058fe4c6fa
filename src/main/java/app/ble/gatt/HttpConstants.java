/*
 * Groups media type, charset and HTTP method name strings into nested holder classes. Each value
 * is decoded from an encoded literal by StringDecoder when its holder class is initialised.
 */
package app.ble.gatt;

import app.strings.StringDecoder;

final class HttpConstants {

    public final class MediaTypes {
        public static final String TEXT_JSON = StringDecoder.decode("q63zI");
        public static final String APPLICATION_JSON = StringDecoder.decode("q63zf");
    }

    public final class Charsets2 {

        public static final String UTF8 = StringDecoder.decode("q63bm");
    }

    public final class HttpMethods {
        public static final String GET = StringDecoder.decode("q635Q");
        public static final String POST = StringDecoder.decode("q635W");
        public static final String DELETE = StringDecoder.decode("q635y");
        public static final String HEAD = StringDecoder.decode("q635r");
        public static final String PUT = StringDecoder.decode("q635w");
    }

}
