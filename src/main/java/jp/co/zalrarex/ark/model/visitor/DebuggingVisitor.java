/*
 * Builds short text descriptions of DOM nodes for debugging. Each visit method overwrites two
 * strings: info1 holds a brief label and info2 a fuller form, such as an element with its
 * attributes. Callers read them through the getters after a visit. Only the most recent visit is
 * kept.
 */
package jp.co.zalrarex.ark.model.visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class DebuggingVisitor implements Visitor {

  /**
   * Both fields keep this value until the first visit, so the getters return it if nothing has
   * been visited yet.
   */
  private String info1 = "nothing!";
  private String info2 = "nothing!";

  public String getInfo1() {
    return info1;
  }
  public String getInfo2() {
    return info2;
  }

  public void visitAttr(Attr n) {
    String name = n.getName();
    String val  = n.getValue();
    info1 = name+"=\"" +val +"\"";
    info2 = info1;
  }

  public void visitCDATASection(CDATASection n) {
    String data = n.getData();
    info1 = "CDATASection:\""+data+"\"";
    info2 = info1;
  }

  public void visitComment(Comment n) {
    String data = n.getData();
    info1 = "Comment:\""+data+"\"";
    info2 = info1;
  }

  public void visitDocument(Document n) {
    info1 = "Document";
    info2 = info1;
  }

  public void visitDocumentFragment(DocumentFragment n) {
    info1 = "DocumentFragment";
    info2 = info1;
  }

  public void visitDocumentType(DocumentType n) {
    info1 = "DocumentType";
    info2 = info1;
  }

  public void visitElement(Element n) {
    String name = n.getTagName();
    info1 = "Element:<"+name+">";
    // info2 lists the attributes in the order the NamedNodeMap gives them, so an element a with
    // href="x" yields info2 Element:<a href="x"> and info1 Element:<a>.
    info2 = "Element:<"+name;
    NamedNodeMap map = n.getAttributes();
    Attr attr;
    for(int i=0; i<map.getLength(); i++) {
      attr = (Attr)map.item(i);
      info2 += (" "+attr.getName()+"=\""+attr.getValue() +"\"");
    }
    info2 += ">";
  }

  public void visitEntity(Entity n) {
    info1 = "Entity";
    info2 = "Entity:"+n.getNodeName();
  }

  public void visitEntityReference(EntityReference n) {
    info1 = "EntityReference";
    info2 = "EntityReference:"+n.getNodeName();
  }

  public void visitNotation(Notation n) {
    info1 = "Notation";
    info2 = info1;
  }

  public void visitProcessingInstruction(ProcessingInstruction n) {
    info1 = "PI";
    String target = n.getTarget();
    String data   = n.getData();
    // For a target xml-stylesheet with data type="t", info2 becomes PI:<?xml-stylesheet
    // type="t"?>, with one space inserted between the target and the data.
    info2 = "PI:<?"+target+" "+data+"?>";
  }

  public void visitText(Text n) {
    String data = n.getData();
    info1 = "Text:\""+data+"\"";
    info2 = info1;
  }

}
