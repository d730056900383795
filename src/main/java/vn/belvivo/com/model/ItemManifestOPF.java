/*
 * Both values are fixed in the constructor and have no setters, so an entry never changes after it
 * is built.
 */
package vn.belvivo.com.model;

/**
 * One &lt;item&gt; of the OPF manifest: the file it points to and the id the spine refers to.
 */
public class ItemManifestOPF {
    private String href;
    private String id;

    public ItemManifestOPF(String href, String id) {
        this.href = href;
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }
}
