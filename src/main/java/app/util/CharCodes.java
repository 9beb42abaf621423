package app.util;

/**
 * Helpers for the int values returned by Reader.read.
 */
public class CharCodes {
    /**
     * Checks if the character represents an end of stream
     *
     * @param character The character value to check.
     * @return True if the argument is an end of stream; False, otherwise.
     */
    public static boolean isEndOfStream(int character) {
        // -1 is the value Reader.read returns at the end of the stream.
        return character == -1;
    }

    /**
     * Checks whether the given {@code character} is some kind of line break.
     * <p>
     * Line breaks are LF and CR characters.
     *
     * @param character The character value to check.
     * @return True if the argument is LF or CR; False, otherwise.
     */
    public static boolean isLineBreak(int character) {
        // A CR LF pair counts as two line breaks, one per call.
        return character == 0x0a || character == 0x0d;
    }
}
