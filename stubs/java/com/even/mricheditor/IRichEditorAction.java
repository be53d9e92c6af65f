// Stands in for MRichEditor (com.even.mricheditor; a GitHub library no registry serves): the editing
// actions the toolbar and menu send to the editor page.
package com.even.mricheditor;

/** Each action applies to the selection (or the caret) of the editor page. */
public interface IRichEditorAction {

    void bold();

    void italic();

    void underline();

    void strikethrough();

    void subscript();

    void superscript();

    void fontName(String family);

    /** Pixels. */
    void fontSize(double size);

    /** A multiple of the font size, e.g. 1.2. */
    void lineHeight(double height);

    /** Colours as "#RRGGBB". */
    void foreColor(String color);

    void backColor(String color);

    void formatH1();

    void formatH2();

    void formatH3();

    void formatH4();

    void formatH5();

    void formatH6();

    /** Back to a plain paragraph. */
    void formatPara();

    void indent();

    void outdent();

    void insertOrderedList();

    void insertUnorderedList();

    void insertHorizontalRule();

    void justifyLeft();

    void justifyCenter();

    void justifyRight();

    void justifyFull();
}
