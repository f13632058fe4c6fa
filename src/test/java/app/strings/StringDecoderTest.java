package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StringDecoderTest {

    @Test
    public void aKeyGivesTheSameTextEachTimeAndTwoKeysTwoTexts() {
        String first = StringDecoder.decode("6J6G");
        assertEquals(first, StringDecoder.decode("6J6G"));
        assertNotEquals(first, StringDecoder.decode("6J6l"));
        // a key of another file part, and one whose part is two characters long
        assertNotEquals(first, StringDecoder.decode("6aG"));
        assertNotEquals(StringDecoder.decode("q6M6b"), StringDecoder.decode("q6MD"));
    }
}
