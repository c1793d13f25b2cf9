/*
 * Plain holder for a file's name, document base and modified flag.
 */
package jp.co.zalrarex.ark;

public class ArkFileProperty {

    public String  m_fileName;
    public String  m_documentBase;
    public boolean m_modified;

}
