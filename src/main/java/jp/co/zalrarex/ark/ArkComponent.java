/*
 * Ties one document model to a view, a caret, a controller manager and a command invoker backed by
 * a linked-list queue, and exposes them to callers. Construction takes the application context
 * from the model, builds the parts, starts the invoker and only then attaches the model, because
 * attaching goes through the view and caret. Property getters and setters on the view, caret and
 * controller each post the shared WaitCommand before touching the part. setViewComponent gives the
 * current view component the controller's key, focus and mouse listeners, and dispose stops the
 * invoker, detaches the model and disposes the view, in that order.
 */
package jp.co.zalrarex.ark;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.caret.CaretModelImpl;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandInvoker;
import jp.co.zalrarex.ark.command.LinkedListQueue;
import jp.co.zalrarex.ark.command.WaitCommand;
import jp.co.zalrarex.ark.controller.ControllerManager;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.DocumentModelImpl;
import jp.co.zalrarex.ark.ui.ViewComponent;
import jp.co.zalrarex.ark.view.DocumentView;
import jp.co.zalrarex.ark.view.DocumentViewImpl;
import jp.co.zalrarex.ark.view.caret.DocumentCaret;
import jp.co.zalrarex.ark.view.caret.NormalCaret;

public class ArkComponent {

    protected AppContext appContext;

    protected DocumentModel model;

    protected CommandInvoker commandInvoker;

    protected DocumentCaret caret;

    protected DocumentView view;

    protected ControllerManager controller;

    /**
     * Builds its own DocumentModelImpl, whose document context supplies the application context.
     */
    public ArkComponent() {
        this(new DocumentModelImpl());
    }

    /**
     * The model must not be null here, since its document context is read before anything else.
     */
    public ArkComponent(DocumentModel model) {
        appContext = model.getDocContext().getAppContext();
        createField();
        setDocumentModel(model);
    }

    public void addCaretPropertyChangeListener(
        PropertyChangeListener listener)
    {
        caret.addPropertyChangeListener(listener);
    }

    public void addControllerPropertyChangeListener(
        PropertyChangeListener listener)
    {
        controller.addPropertyChangeListener(listener);
    }

    public void addViewPropertyChangeListener(
        PropertyChangeListener listener)
    {
        view.addPropertyChangeListener(listener);
    }

    public Action[] createActions() {
        return controller.getNormalActions();
    }

    /**
     * The invoker is created first and started last, after view, caret and controller exist; an
     * override must create all four parts, since later calls use them without null checks.
     */
    protected void createField() {
        commandInvoker = new CommandInvoker(new LinkedListQueue(), this);
        view = new DocumentViewImpl(this);
        caret = new NormalCaret(this);
        controller = new ControllerManager(this);
        commandInvoker.start();
    }

    /**
     * Detaching through setDocumentModel(null) also releases the model from the view and gives up
     * focus ownership if this component held it, before the view itself is disposed.
     */
    public void dispose() {
        commandInvoker.kill();

        setDocumentModel(null);
        view.dispose();
    }

    public void exitRangeMode() {
        controller.exitRangeMode();
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public DocumentCaret getCaret() {
        return caret;
    }

    public CaretModel getCaretModel() {
        return caret.getCaretModel();
    }

    /**
     * Posts WaitCommand through post, which ignores failures, so the property is read even if
     * posting throws.
     */
    public Object getCaretProperty(String name) {
        post(WaitCommand.getInstance());
        return caret.getProperty(name);
    }

    public ControllerManager getController() {
        return controller;
    }

    public Object getControllerProperty(String name) {
        post(WaitCommand.getInstance());
        return controller.getProperty(name);
    }

    public DocumentModel getDocumentModel() {
        return model;
    }

    public DocumentView getDocumentView() {
        return view;
    }

    public Action getPopupTriggerAction() {
        return controller.getPopupTriggerAction();
    }

    public ViewComponent getViewComponent() {
        return view.getViewComponent();
    }

    public Object getViewProperty(String name) {
        post(WaitCommand.getInstance());
        return view.getProperty(name);
    }

    /**
     * Any exception from the invoker is swallowed; use postForWait when the caller must see
     * failures.
     */
    public void post(Command command) {
        try {
            commandInvoker.post(command);
        } catch (Exception ignore) {
        }
    }

    public void postForWait(Command command) throws Exception {
        commandInvoker.post(command);
    }

    public void removeCaretPropertyChangeListener(
        PropertyChangeListener listener)
    {
        caret.removePropertyChangeListener(listener);
    }

    public void removeControllerPropertyChangeListener(
        PropertyChangeListener listener)
    {
        controller.removePropertyChangeListener(listener);
    }

    public void removeViewPropertyChangeListener(
        PropertyChangeListener listener)
    {
        view.removePropertyChangeListener(listener);
    }

    public void setAction(Object key, Action action) {
        controller.setSpecialAction(key, action);
    }

    public void setCaretModel(CaretModel model) {
        caret.setCaretModel(model);
    }

    public void setCaretProperty(String name, Object property) {
        post(WaitCommand.getInstance());
        caret.setProperty(name, property);
    }

    public void setControllerProperty(String name,Object property) {
        post(WaitCommand.getInstance());
        controller.setProperty(name,property);
    }

    /**
     * Detaching clears the caret model first, then lets the view release the old model, and gives
     * up focus ownership only if this component holds it. Attaching hands the model to the view,
     * installs a fresh CaretModelImpl, sets the caret start point, and claims focus only when no
     * owner is set. Passing null just detaches.
     */
    public void setDocumentModel(DocumentModel model) {
        if (this.model != null) {
            setCaretModel(null);
            view.releaseDocumentModel(this.model);
            if (this.model.getFocusOwner() == this) {
                this.model.setFocusOwner(null);
            }
        }
        this.model = model;
        if (this.model != null) {
            view.setDocumentModel(this.model);
            setCaretModel(new CaretModelImpl());
            caret.setStartPoint();
            if (this.model.getFocusOwner() == null)
                this.model.setFocusOwner(this);
        }
    }

    public void setKeymap(Object key, Keymap keymap) {
        controller.setKeymap(key, keymap);
    }

    public void setModal(boolean modal) {
        controller.setModal(modal);
    }

    public void setPopupTriggerAction(Action action) {
        controller.setPopupTriggerAction(action);
    }

    /**
     * Moves the listeners from the old component to the new one so only the current component
     * drives the controller; the key listener is the controller's keybind object, while focus and
     * mouse events go to the controller itself. Passing null just detaches the old component.
     */
    public void setViewComponent(ViewComponent viewComponent) {
        ViewComponent currentComponent = view.getViewComponent();
        if (currentComponent != null) {
            currentComponent.removeKeyListener(controller.getKeybind());
            currentComponent.removeFocusListener(controller);
            currentComponent.removeMouseListener(controller);
            currentComponent.removeMouseMotionListener(controller);
        }
        view.setViewComponent(viewComponent);
        if (viewComponent != null) {
            viewComponent.addKeyListener(controller.getKeybind());
            viewComponent.addFocusListener(controller);
            viewComponent.addMouseListener(controller);
            viewComponent.addMouseMotionListener(controller);
        }
    }

    public void setViewProperty(String name, Object property) {
        post(WaitCommand.getInstance());
        view.setProperty(name, property);
    }

    public void startRangeMode() {
        controller.startRangeMode();
    }

    /**
     * Queues the shared WaitCommand, as the property methods do first, and ignores any posting
     * error.
     */
    public void waitQueue() {
        post(WaitCommand.getInstance());
    }
}
