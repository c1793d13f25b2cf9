package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class ImageFileChooser extends JFileChooser {
	
    /** 選択された画像ファイル名 */
    private String m_fileName  	= "";
    /** 選択された画像ファイルのフルパス */
    private String m_fileFullPath = "";
    
    /**
     * Pixel size of the last approved image; both stay -1 until an approved selection sets them.
     */
    private int		m_imageWidth = -1;
    private int		m_imageHeight = -1;
    
	/**
	 * Each constructor only forwards to the matching JFileChooser constructor and sets no field of
	 * its own.
	 */
	public ImageFileChooser()
	{
	    super();
	}

	
    public ImageFileChooser(File currentDirectory) {
		super(currentDirectory);
	}

	
    public ImageFileChooser(File currentDirectory,
            FileSystemView fsv) {
		super(currentDirectory, fsv);
	}

	
	public ImageFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
	}


	public ImageFileChooser(String currentDirectoryPath, 
			FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
	}


	public ImageFileChooser(FileSystemView fsv) {
		super(fsv);
	}


    /**
     * 選択された画像ファイルのフルパスを取得します。
     *
     * @return		選択された画像ファイル のフルパスを返す
     */	
    public String getFileFullPath()
    {
      return m_fileFullPath;
    }


    /**
     * 選択された画像ファイル名を取得します。
     *
     * @return		選択された画像ファイル名を返す
     */	
    public String getFileName()
    {
      return m_fileName;
    }    
	
	
	/**
	 * 選択された画像ファイルの高さを取得します。
	 * @return		選択された画像ファイルの高さを返す
	 */
	public int getImageHeight()
	{
	  return m_imageHeight;
	}


	/**
	 * 選択された画像ファイルの幅を取得します。
	 * @return		選択された画像ファイルの幅を返す
	 */
	public int getImageWidth()
	{
	  return m_imageWidth;
	}        	
    
	
	/**
	 * 指定コンテナに常駐する全コンポーネントに引数のフォントを設定
	 * @param	設定対象とするコンテナ
	 * @param	設定変更するフォント
	 */
	private void setAllComponentFontInContainer(Container c, 
	                                            Font font)
	{		
	  // Sets the font on the container itself first, then recurses into each child that is a
	  // Container, so nested panels, lists and fields of the chooser all take the same font.
	  c.setFont(font);		
		
	  Component[] comp = c.getComponents();
	  if (comp == null) {
			return;
		}
		
	  for (int i =0; i < comp.length; i++) {
			if (comp[i] instanceof Container) {
				setAllComponentFontInContainer((Container)comp[i], font);
			}
		}
	}
    
    
   /**
    * 画像を選択するための、ファイルをオープンするダイアログボックスを表示します。			
    * 
    * @param		他のコンポーネント
    *               ファイルダイアログの親になる
    * @param		メッセージ
    *               nullのときはダイアログを表示しない
    * @param		フォント
    *               ダイアログ内で表示するためのフォント
    *               
    * @return		「開く」ボタンが押されたときはAPPROVE_OPTIONを、
    * 			それ以外およびメッセージがnullのときはCANCEL_OPTIONを返す
    */
   public int showOpenDialog(Component parent, 
			String message, Font font)
	{
		
		int ret = CANCEL_OPTION; 
		
		// A null message skips the dialog entirely and returns before any stored value changes.
		if(message == null){
			return CANCEL_OPTION;
		}
		
		setAllComponentFontInContainer(this, font);
		ret = super.showOpenDialog(parent);
	
		if (ret == JFileChooser.APPROVE_OPTION) {
			
			File selectedFile = getSelectedFile();
			m_fileName = selectedFile.getName();
			m_fileFullPath = selectedFile.getAbsolutePath();
														  
			java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
			// Toolkit.getImage loads lazily, so ImageIcon is used to wait for the load before reading the size.
			java.awt.Image img = new javax.swing.ImageIcon(kit.getImage(getFileFullPath())).getImage();
			// Both calls pass no observer and return -1 when the size is still unknown, for
			// instance when the file cannot be read as an image.
			m_imageWidth = img.getWidth(null);
			m_imageHeight = img.getHeight(null);
			
			if(m_fileName == null){
			  return APPROVE_OPTION;
			}
      
    	int nSep = 0;
    	int i = 0;
    	StringBuffer imgUrl;
    	
    	nSep = message.lastIndexOf(File.separatorChar);
    	if (nSep < 0) {
        nSep = 0;
        }
		String strCvSet = message.substring(0, nSep).toLowerCase();
		        	
    	imgUrl = new StringBuffer("file:///").append(m_fileFullPath);
    	for (i = "file:///".length(); i < imgUrl.length(); i++) {
		  if (imgUrl.charAt(i) == File.separatorChar) {
			imgUrl.setCharAt(i, '/');        			
		  } else if (imgUrl.charAt(i) == ':') {
			imgUrl.setCharAt(i, ':');
	      }
      }
    	
      // The full-path field is overwritten with the URL, so from here on getFileFullPath returns
      // the URL while getFileName keeps the bare name.
      m_fileFullPath = new String(imgUrl);
		  return APPROVE_OPTION;
	  }
		
		return CANCEL_OPTION;
	}
}
