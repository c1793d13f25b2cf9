/*
 * Declares one callback for each kind of DOM node. An implementor such as DebuggingVisitor can
 * then handle each node kind in its own method, and the caller picks which method to call.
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
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Implementations must supply all twelve methods, including ones for node kinds they have no use
 * for.
 */
public interface Visitor {
  public void visitAttr(Attr n);
  public void visitCDATASection(CDATASection n);
  public void visitComment(Comment n);
  public void visitDocument(Document n);
  public void visitDocumentFragment(DocumentFragment n);
  public void visitDocumentType(DocumentType n);
  public void visitElement(Element n);
  public void visitEntity(Entity n);
  public void visitEntityReference(EntityReference n);
  public void visitNotation(Notation n);
  public void visitProcessingInstruction(ProcessingInstruction n);
  public void visitText(Text n);

}
