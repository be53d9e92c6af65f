// Stands in for MRichEditor (com.even.mricheditor.ActionType; a GitHub library no registry serves):
// the editing actions of the rich text editor.
package com.even.mricheditor;

public enum ActionType {
    FAMILY, SIZE, LINE_HEIGHT, FORE_COLOR, BACK_COLOR,
    BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, SUBSCRIPT, SUPERSCRIPT,
    H1, H2, H3, H4, H5, H6, NORMAL, BLOCK_CODE, BLOCK_QUOTE,
    INDENT, OUTDENT, ORDERED, UNORDERED, LINE,
    JUSTIFY_LEFT, JUSTIFY_CENTER, JUSTIFY_RIGHT, JUSTIFY_FULL,
    IMAGE, TAKE_PHOTO
}
