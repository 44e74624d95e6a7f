// 宿主替身：浏览器或 appletviewer 的简单替身，不是其重建。
// 读一张像 F6 输出那样的网页：APPLET 标签的 code、width、height 和各个 <param name=… value=…>，
// 把 applet 放进网页大小的 Frame，显示后依次调用 init()、validate()、start()，并把焦点交给 applet。
// 用法：java -cp target/WMTMZMPlay.jar stubs/AppletViewer.java demo.html
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {

	private static final Pattern TAG = Pattern.compile("<(applet|param)\\b((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

	private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // 浏览器不分大小写
	private final URL page, codeBase;

	private AppletViewer(File file) throws Exception {
		this.page = file.toURI().toURL();
		this.codeBase = file.getAbsoluteFile().getParentFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		start(args[0]);
	}

	// 打开网页，启动其中的 applet 并返回它
	public static Applet start(String path) throws Exception {
		File file = new File(path);
		AppletViewer viewer = new AppletViewer(file);
		String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		Map<String, String> tag = null;
		Matcher m = TAG.matcher(html);
		while (m.find()) {
			Map<String, String> attrs = attributes(m.group(2));
			if (m.group(1).equalsIgnoreCase("applet"))
				tag = attrs;
			else if (attrs.containsKey("name"))
				viewer.params.put(attrs.get("name"), attrs.getOrDefault("value", ""));
		}
		if (tag == null)
			throw new IllegalArgumentException("no APPLET tag in " + path);
		String code = tag.get("code").replaceAll("\\.class$", "");
		Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(viewer);
		applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")), Integer.parseInt(tag.get("height"))));

		Frame frame = new Frame(code);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true); // init() 要用 getGraphics()，须先显示
		applet.init();
		frame.validate();
		applet.start();
		applet.requestFocus();
		return applet;
	}

	private static Map<String, String> attributes(String text) {
		Map<String, String> attrs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		Matcher m = ATTR.matcher(text);
		while (m.find()) {
			String v = m.group(2);
			if (v.startsWith("\"") || v.startsWith("'"))
				v = v.substring(1, v.length() - 1);
			attrs.put(m.group(1), v);
		}
		return attrs;
	}

	// AppletStub
	@Override
	public boolean isActive() {
		// Always true in this stub, unlike a browser or appletviewer, where isActive is false
		// before start() and after stop().
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return page;
	}

	@Override
	public URL getCodeBase() {
		return codeBase;
	}

	@Override
	public String getParameter(String name) {
		return params.get(name);
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * The requested size is ignored here, whereas appletviewer resizes its window.
	 */
	@Override
	public void appletResize(int width, int height) {
	}

	// AppletContext：状态栏打印到标准输出，其余不做事
	@Override
	public void showStatus(String status) {
		System.out.println(status);
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		// Gives null, unlike a real AppletContext, which returns a clip for the URL.
		return null;
	}

	@Override
	public Image getImage(URL url) {
		// Gives null, unlike a real AppletContext, which returns an Image that loads from the URL.
		return null;
	}

	@Override
	public Applet getApplet(String name) {
		// Gives null for every name, even this applet's own.
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.emptyEnumeration();
	}

	@Override
	public void showDocument(URL url) {
	}

	@Override
	public void showDocument(URL url, String target) {
	}

	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
