/*
 * Adapts an Ark instance to FontResolver: family names come from the target for its UI locale,
 * font lookups go straight to resolveFont, and init does nothing.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Font;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.view.style.FontResolver;

public class FontResolverImpl implements FontResolver{
    Ark m_target;
    public FontResolverImpl(Ark target){
        m_target = target;
    }
    public void init(){
    }
    public String[] getAvailableFamilyNames(){
        return m_target.getAvailableFontNames(m_target.getUILocale());
    }
    public Font getFont(String fontName,int style,int size,String language){
        return m_target.resolveFont(fontName,style,size,language);
    }
};
