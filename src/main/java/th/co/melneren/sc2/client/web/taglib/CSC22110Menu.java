/*
 * A JSP tag that wraps its body in a menu block. The block starts with a clickable header div
 * holding a pin image, hidden at first, and an unpin image. A container div follows, holding a
 * menu div whose class is style, or 'menu' when style is empty. The body is evaluated into the
 * same buffer between the opening and closing menu tags, and the whole block is printed in one
 * write.
 */
package th.co.melneren.sc2.client.web.taglib;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSC22110Menu extends SimpleTagSupport {
	
	final Logger logger = LoggerFactory.getLogger(CSC22110Menu.class);
	
	private String idContainer;
	private String idMenu;
	private String onClick;
	private String srcImgPin;
	private String srcImgUnpin;
	private String style;

	public CSC22110Menu() {
		super();
	}

	@Override
	public void doTag() throws JspException, IOException {
			
		StringWriter html = new StringWriter();	
		try {
			// onClick goes on the header div, so a click on either image runs it; the two images
			// are told apart by the fixed ids 'pin' and 'unpin'.
			html.append("<div onclick=\"").append(onClick).append("\" align=\"right\" style=\"margin-right:16px;\">");
			html.append("<img id=\"pin\" src=\"").append(srcImgPin).append("\"  width=\"12\" style=\"display:none;\"/>");
			html.append("<img id=\"unpin\" src=\"").append(srcImgUnpin).append("\"  width=\"12\" />");
			html.append("</div>");
			html.append("<div id=\"").append(idContainer).append("\">");
			html.append("<div id=\"").append(idMenu).append("\" class=\"");
			if(!Strings.isNullOrEmpty(style)) {
				html.append(style);
			} else {
				html.append("menu");
			}
			html.append("\">");
			// invoke writes the evaluated body into html rather than the page output, so it lands
			// inside the menu div before the closing tags are added.
			this.getJspBody().invoke(html);
			html.append("</div>");// id=idMenu
			html.append("</div>");// id=idContainer
			
        	this.getJspContext().getOut().println(html.toString());
		} catch (IOException e) {
			// An IOException from the body or the write is logged and not rethrown; if it comes
			// from the body, nothing is printed.
			logger.error("Exception occured when writing the menu to JSP", e);
		}
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getSrcImgPin() {
		return srcImgPin;
	}

	public void setSrcImgPin(String srcImgPin) {
		this.srcImgPin = srcImgPin;
	}

	public String getSrcImgUnpin() {
		return srcImgUnpin;
	}

	public void setSrcImgUnpin(String srcImgUnpin) {
		this.srcImgUnpin = srcImgUnpin;
	}

	public String getIdContainer() {
		return idContainer;
	}

	public void setIdContainer(String idContainer) {
		this.idContainer = idContainer;
	}

	public String getIdMenu() {
		return idMenu;
	}

	public void setIdMenu(String idMenu) {
		this.idMenu = idMenu;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
