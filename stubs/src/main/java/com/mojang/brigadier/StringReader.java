// Stand-in for Brigadier's StringReader: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    // Letters, digits and _ - . +
    public String readUnquotedString() {
        int start = cursor;
        // isLetterOrDigit also accepts non-ASCII letters and digits, which Brigadier's ASCII-only
        // check refuses.
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    // Reads up to the next space, so "2x" is an invalid integer rather than "2" and trailing data.
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        String text = string.substring(start, cursor);
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected integer");
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + text + "'");
        }
    }
}
