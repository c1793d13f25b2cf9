/*
 * Resolves images, streams, style sheets and text against an optional base URL for the document
 * model. Every lookup first passes its URL through normalizeUrl, so bare drive-style paths become
 * file URLs. Images and text are cached by normalized URL, and flush or dispose empty those
 * caches. Network requests carry the USER_AGENT header and, for non-file bases, the base as
 * Referer. Once dispose has run, every resolve method returns null.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.zalrarex.ark.model.document.ResourceResolver;
import jp.co.zalrarex.ark.model.style.CSSParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;

/**
 * ResourceResolver をこのエディタ用にインプリメントします。
 */
public class ArkResourceResolver
        implements ResourceResolver
{
	/**
	 * Sent as the User-Agent header on every connection this class opens.
	 */
	public static String USER_AGENT =
			"ark";

	/**
	 * Base for relative URLs. It is null when none was given or the string could not be parsed, in
	 * which case only absolute URLs resolve.
	 */
	URL m_base;
    /**
     * Values are Image objects or the string "error", which marks a load that returned no image.
     */
    Hashtable m_cacheImage;
    Hashtable m_cacheText;
    /**
     * Once set it is never cleared, so a disposed resolver stays unusable.
     */
    boolean m_disposed = false;

    /**
     * Leaves the base and both caches unset. init must run before any other method is used.
     */
    public ArkResourceResolver(){
    }
    /// コンストラクタ
    ///
    /// 引数の URL 文字列をもとにコンストラクタします。
    /// @param	url 保持する URL。取得する URL のベース URL となります
    public ArkResourceResolver(String url){
        init(url);
    }
    /**  指定された URL をベースとするリゾルバを生成します。
    *    派生クラスで置き換えられるようにメソッドにしています。
    */
    protected ResourceResolver createResourceResolver(String url){
        // resolveStyleSheet calls this to resolve references inside a sheet, so subclasses can
        // return their own resolver type.
        return new ArkResourceResolver(url);
    }
    /**
     * リソースを破棄します。
     */
    public void dispose(){
        // The caches are cleared, not set to null, and the flag makes later calls return early.
        if (m_disposed) {
            return;
        }
        m_cacheImage.clear();
        m_cacheText.clear();
        m_disposed = true;
    }
    /**
     * このリゾルバのリソースをフラッシュします。
     */
    public void flush(){
        if (m_disposed) {
            return;
        }
        // Frees each image's resources. "error" entries fail the Image cast and are skipped by the
        // catch.
        Enumeration e = m_cacheImage.elements();
        while (e.hasMoreElements()) {
            try {
                ((Image) e.nextElement()).flush();
            } catch (Exception ex) {
            }
        }
        m_cacheImage.clear();
        m_cacheText.clear();
    }
    /**
     * 指定された URL からイメージを読み込みます。
     */
    private Image getImageFromURL(String url) throws Exception{
        if (m_disposed) {
            return null;
        }

        URL u;
        // With no base, url must be absolute, or the URL constructor throws to the caller.
        if (m_base == null) {
            u = new URL(url);
        } else {
            u = new URL(m_base, url);
        }
        URLConnection uc = u.openConnection();

        // Referer is sent only for bases that are not file: URLs. For example, an http base sends
        // it, while "file:/C:/doc/" does not.
        if (m_base != null) {
            String a = m_base.toExternalForm();
            if (!a.startsWith("file:/")) {
                uc.setRequestProperty("Referer", a);
            }
        }

	uc.setRequestProperty("User-Agent", USER_AGENT);
        ByteArrayOutputStream out;
        InputStream in;
        int c;

        // Byte[] にしてから、Java に画像を読み込ませる
        out = new ByteArrayOutputStream();
        in = new BufferedInputStream(uc.getInputStream());
        try {
            // The whole response is buffered in memory so that Toolkit.createImage receives
            // complete bytes rather than a live stream.
            for (c = -1; (c = in.read()) >= 0; ) {
                out.write(c);
            }
            out.close();
        } finally {
            in.close();
        }
        return Toolkit.getDefaultToolkit().createImage(out.toByteArray());
    }
    /**
     * リゾルバを初期化します。
     */
    protected void init(String url){
        try {
            // A malformed base string is not an error. It just leaves the resolver able to handle
            // absolute URLs only.
            m_base = new URL(url);
        } catch (Exception ex) {
            // ベース URL が作れない場合は、絶対 URL のみで扱う
            m_base = null;
        }
        m_cacheImage = new Hashtable();
        m_cacheText = new Hashtable();
    }
    /**
     * URLを正規化
     */
    private String normalizeUrl(String url){
        int pos = url.indexOf(':');
        boolean bNotURI = false;
        if (pos > 0) {
            if (pos == url.length() - 1) {
                bNotURI = true;
            } else {
                if (url.charAt(pos + 1) != '/') {
                    bNotURI = true;
                }
            }
        }
        if (bNotURI) {
            url = "file:///" + url;
        }
        return url;
    }
    /**
     * 指定された URL のイメージを解決します。
     */
    public Image resolveImage(String url){
        if (m_disposed) {
            return null;
        }
        url = normalizeUrl(url);

        Image a = null;
        // A hit returns the cached image, or null for an "error" marker, without reloading.
        Object ao = m_cacheImage.get(url);

        if (ao != null) {
            // url が、すでにキャッシュ済みか?
            if (ao instanceof Image) {
                return (Image) ao;
            } else {
                return null;
            }
        } else {
            // キャッシュ外なら、イメージを読み込む
            try {
                a = getImageFromURL(url);
                if (a != null) {
                    m_cacheImage.put(url, a);
                } else {
                    // The marker makes later lookups of this URL return null at once.
                    m_cacheImage.put(url, "error");
                }
            } catch (Exception ex) {

            }
            // When loading throws, nothing is cached, so the next call for the same URL tries
            // again.
            return a;
        }
    }
    /**
     * 指定された URL のインプットストリームを取得します
     */
    public InputStream resolveImageAsStream(String url){
        if (m_disposed) {
            return null;
        }
        // URL を正規化
        url = normalizeUrl(url);

        InputStream is = null;
        try{
            URL u;
            // Same base, Referer and User-Agent rules as getImageFromURL, but the open stream is
            // returned uncached. The caller owns it and must close it. Any failure yields null.
            if (m_base == null) {
                u = new URL(url);
            }
            else {
                u = new URL(m_base, url);
            }

            URLConnection uc = u.openConnection();
            if (m_base != null) {
                String a = m_base.toExternalForm();
                if (!a.startsWith("file:/")) {
                    uc.setRequestProperty("Referer", a);
                }
            }
            uc.setRequestProperty("User-Agent", USER_AGENT);
            is = uc.getInputStream();
        }catch(Exception e){
            is = null;
        }
        return is;
    }
    /**
     * 指定された URL のスタイルシートを解決します。
     */
    public CSSStyleSheet resolveStyleSheet(String uri){
        if (m_disposed) {
            return null;
        }
        uri = normalizeUrl(uri);

        try {
            // With a null base, the URL constructor parses uri as an absolute URL.
            URL url = new URL(m_base, uri);
            Object o = url.getContent();
            if (o instanceof InputStream) {
                // The nested resolver is built from the resolved URL, which resolves references
                // inside the sheet. The reader uses the platform default charset.
                ResourceResolver r = createResourceResolver(url.toExternalForm());
                BufferedReader br = new BufferedReader(
                        new InputStreamReader((InputStream) o));
                try {
                    CSSParser parser = new CSSParser(br, r);
                    return parser.parse();
                } finally {
                    br.close();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
    /**
     * 指定された URL のテキストを解決します。
     */
    public String resolveText(String url){
        if (m_disposed) {
            return null;
        }
        url = normalizeUrl(url);

        // Only String content is cached. A miss or failure returns null and is retried on the next
        // call.
        String a = (String) m_cacheText.get(url);
        if (a != null) {
            return a;
        }
        try {
            URL u = new URL(m_base, url);
            Object o = u.getContent();
            if (o instanceof String) {
                a = (String) o;
                m_cacheText.put(url, a);
            }
        } catch (Exception ex) {
        }
        return a;
    }
    /**
     * この ResourceResolver の情報を文字列表現に変換します。
     */
    public String toString(){
        return "ArkResourceResolver:" + m_base;
    }
}
