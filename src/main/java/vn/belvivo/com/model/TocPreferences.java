/*
 * Adds the html content to the inherited chapter fields. The content is null until setHtmlContent
 * is called.
 */
package vn.belvivo.com.model;

/**
 * A tbl_chapter row: one html file of the book in spine order. The same fields as the TOC entry
 * TocPreferences2, plus the file's html content.
 */
public class TocPreferences extends TocPreferences2 {
    private String htmlContent;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
