/*
 * Stand-in for the framework's form base. newWindow(className) creates the class, one component
 * for each declared field of a component type (its id is the field name), reads the layout
 * <package path>/<Class>.xml from the class path (DAOs, bindings, grid columns, panel-bar items,
 * select controllers), then calls initUI() and initEvent(). show() runs beforeShowLoad() once.
 * Modal call-backs go to the opener's modalFunction(flag, value).
 */
package com.wat.core.component;

import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.container.WatCenterServer;
import com.wat.core.dal.DxDaoDefinition;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WatForm {
	private static final String[] COMPONENT_PACKAGES = { "com.wat.component", "com.wat.component.datagrid",
			"com.wat.component.coolcomponent", "com.wat.core.component", "com.wat.core.component.menu",
			"com.wat.extend.communication.component" };

	public WatMessageDialog dlg = new WatMessageDialog(this);
	private final Map<String, Object> winParams = new HashMap<>();
	private final Map<String, WatComponent> controls = new LinkedHashMap<>();
	private final Map<String, DxDaoDefinition> layoutDaos = new LinkedHashMap<>();
	private final Map<String, DxNormalDataManager> formDaos = new HashMap<>();
	private final List<WindowAdapter> windowListeners = new ArrayList<>();
	private WatForm window;
	private int flag;
	private String title = "";
	private boolean loaded;
	private boolean loading;
	private boolean closeRequested;
	private boolean open;
	private boolean modal;
	WatWebContainerForm container;

	public static WatForm newWindow(String className) {
		try {
			WatForm f = (WatForm) Class.forName(className).getDeclaredConstructor().newInstance();
			f.create();
			return f;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create form " + className + ": " + e, e);
		}
	}

	private void create() throws ReflectiveOperationException {
		Element root = readLayout();
		if (root != null) {
			String t = root.attributeValue("title");
			if (t != null) {
				title = t;
			}
			for (Object o : root.selectNodes("//dao")) {
				DxDaoDefinition d = DxDaoDefinition.of((Element) o);
				layoutDaos.put(d.id, d);
			}
		}
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = getClass(); c != null && WatForm.class.isAssignableFrom(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (WatComponent.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())
						&& !Modifier.isAbstract(f.getType().getModifiers())) {
					fields.add(f);
				}
			}
		}
		for (Field f : fields) {
			WatComponent comp = (WatComponent) f.getType().getDeclaredConstructor().newInstance();
			comp.attach(this, f.getName());
			controls.put(f.getName(), comp);
			f.setAccessible(true);
			f.set(this, comp);
		}
		if (root != null) {
			List<Element> configured = new ArrayList<>();
			for (Object o : root.selectNodes("//*[@id]")) {
				Element e = (Element) o;
				if ("dao".equals(e.getName())) {
					continue;
				}
				String id = e.attributeValue("id");
				if (!controls.containsKey(id)) {
					Class<?> c = componentClass(e.getName());
					if (c == null) {
						continue;
					}
					WatComponent comp = (WatComponent) c.getDeclaredConstructor().newInstance();
					comp.attach(this, id);
					controls.put(id, comp);
				}
				configured.add(e);
			}
			for (Element e : configured) {
				controls.get(e.attributeValue("id")).configure(e);
			}
		}
		initUI();
		initEvent();
	}

	private Element readLayout() {
		String path = "/" + getClass().getName().replace('.', '/') + ".xml";
		try (InputStream in = getClass().getResourceAsStream(path)) {
			if (in == null) {
				return null;
			}
			Document doc = new SAXReader().read(in);
			return doc.getRootElement();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read layout " + path + ": " + e.getMessage(), e);
		}
	}

	private static Class<?> componentClass(String tag) {
		if ("dxselectcontroler".equalsIgnoreCase(tag)) {
			return DxSelectControler.class;
		}
		for (String p : COMPONENT_PACKAGES) {
			try {
				Class<?> c = Class.forName(p + "." + tag);
				if (WatComponent.class.isAssignableFrom(c)) {
					return c;
				}
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return null;
	}

	// ------------------------------------------------------------ life cycle hooks

	public void initUI() {
	}

	public void customerInitUI() {
	}

	protected void initEvent() {
	}

	public void beforeShowLoad() {
	}

	public void modalFunction(int flag, Object value) {
	}

	public void show() {
		if (open) {
			return;
		}
		if (!loaded) {
			loaded = true;
			loading = true;
			try {
				beforeShowLoad();
			} finally {
				loading = false;
			}
			if (closeRequested) {
				closeRequested = false;
				return;
			}
		}
		open = true;
		AppInstance.getInstance().getWindowManager().opened(this);
	}

	public void showAsModal() {
		modal = true;
		show();
	}

	public void close() {
		if (!open) {
			if (loading) {
				closeRequested = true;
			}
			return;
		}
		open = false;
		AppInstance.getInstance().getWindowManager().closed(this);
		if (container != null) {
			container.removeForm(this);
		}
		WindowEvent e = new WindowEvent(this);
		for (WindowAdapter l : new ArrayList<>(windowListeners)) {
			l.windowClosed(e);
		}
	}

	void forget() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isClosable() {
		return container == null || container.isClosable(this);
	}

	public boolean isModal() {
		return modal;
	}

	public void addWindowListener(WindowAdapter l) {
		windowListeners.add(l);
	}

	// ------------------------------------------------------------ parameters and modal call-backs

	public void setWinParams(String name, Object value) {
		winParams.put(name, value);
	}

	public Object getWinParams(String name) {
		return winParams.get(name);
	}

	public void setWindow(WatForm opener) {
		this.window = opener;
	}

	public WatForm getWindow() {
		return window;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	/** Calls the opener's modalFunction with this window's flag; the window stays open. */
	public void doModalCallbackAction(Object value) {
		if (window != null) {
			window.modalFunction(flag, value);
		}
	}

	/**
	 * Ends the dialog with a modal result, as Delphi's mrOk (1) and mrCancel (2): OK delivers the
	 * value as doModalCallbackAction(value) does, any other result delivers nothing.
	 */
	public void doModalCallbackAction(Object value, int modalResult) {
		if (modalResult == 1) {
			doModalCallbackAction(value);
		}
	}

	// ------------------------------------------------------------ look

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	public void centerWindow() {
	}

	public void setScrollable(boolean scrollable) {
	}

	public void setLabelShow(String text) {
		WatCenterServer.print("label: " + text);
	}

	// ------------------------------------------------------------ controls and DAOs

	public WatComponent getXmlControl(String id) {
		return controls.get(id);
	}

	public DxSelectControler getXmlSelectControl(String id) {
		return (DxSelectControler) controls.get(id);
	}

	public Map<String, WatComponent> getControls() {
		return controls;
	}

	/** Binds the controls whose layout names DAO slot n (ds="COLUMN@n") to this data manager. */
	public void setXmlControlDao(int slot, DxDataManager dm) {
		for (WatComponent c : controls.values()) {
			if (c.boundToSlot(slot)) {
				c.setDataSource(dm);
			}
		}
	}

	/** Nothing to do: the form's data managers need no registering here. */
	public void registerDataSource(DxDataManager dm) {
	}

	/** The form's instance of a DAO declared in its layout, or else of the global DAO of that name. */
	public DxNormalDataManager getFormDao(String name) {
		DxNormalDataManager dm = formDaos.get(name);
		if (dm == null) {
			DxDaoDefinition d = layoutDaos.get(name);
			dm = new DxNormalDataManager(d != null ? d : DaoCreator.getDefinition(name));
			formDaos.put(name, dm);
		}
		return dm;
	}
}
