/*
 * A JSP tag that writes one HTML input button. A secured button is written only when the access
 * control list, found in any JSP scope, holds an entry for its function, screen and button ids.
 * Buttons are secured unless the page sets secured to false. The onClick handler is built from
 * optional loading and disable-after-click script calls, followed by the page's own onClick text.
 * An unset type or class falls back to 'button'.
 */
package th.co.melneren.sc2.client.web.taglib;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import th.co.melneren.sc2.client.CSC22110Constant;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlButton;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;

public class CSC22110Button extends SimpleTagSupport {
	
	final Logger logger = LoggerFactory.getLogger(CSC22110Button.class);
	
	private static final String D_QUOTE = "\"";

	private String functionId;
	private String screenId;
	private String buttonId;
	private String imagelink;
	private String onClick;
	private String alt;
	private String tabIndex;
	private String disabled;
	private String value;
	private String showLoading;
	private String disabledAfterClick;
	/**
	 * Never null: the constructor sets it to true, and setSecured turns a null back into true.
	 */
	private Boolean isSecured;
	private String style;
	private String type;
	private String styleClass;

	public CSC22110Button() {
		super();
		setSecured(Boolean.TRUE);
	}
	
	@Override
	public void doTag() throws JspException, IOException {
		
		Boolean isRender = Boolean.FALSE;
		
		if(this.isSecured) {
			logger.debug("{} is a secured button", buttonId);
			// findAttribute searches the page, request, session and application scopes in that
			// order, so an ACL stored in the session under this key by the authorization filter is
			// found here.
			Object objAcl = this.getJspContext().findAttribute(CSC22110Constant.SESSION_SYSTEM_ACL);
			
			if (objAcl != null) {
				CSC22110AccessControlList acl = (CSC22110AccessControlList) objAcl;

				// The button is allowed only if the map holds a key equal to one built from these
				// three ids; when no ACL is found, a secured button is never rendered.
				CSC22110AccessControlButton btnKey = new CSC22110AccessControlButton(functionId, screenId, buttonId);
				if ( acl.getMapButtonAcl().containsKey(btnKey) ) {
					logger.debug("ACL of user allowed to render the button {}.", buttonId);
					isRender = Boolean.TRUE;
				} else {
					logger.error("ACL of user is not allowed to render the button {}.", buttonId);
				}
			} else {
				logger.error("Unable to retrieve the ACL for this system.");
			}
		} else {
			isRender = Boolean.TRUE;
			logger.debug("{} is a non-secured button", buttonId);
		}
		
		if(isRender) {
			logger.debug("Start to render the button {}.", buttonId);
			//Start to build HTML
			StringWriter jscript = new StringWriter();
			// showLoading defaults to on: when it is unset or empty the call is added, and only a
			// value other than 'true' in any letter case leaves it out.
			if(!Strings.isNullOrEmpty(showLoading)) {
				if(Boolean.parseBoolean(showLoading)) {
					jscript.append("showLoading();");
				}
			} else {
				jscript.append("showLoading();");
			}
			// Example: showLoading unset, disabledAfterClick 'true', buttonId 'save' and onClick
			// 'doSave();' produce the handler showLoading();disableButton('save', true);doSave();.
			if(!Strings.isNullOrEmpty(disabledAfterClick) && Boolean.parseBoolean(disabledAfterClick)) {
				jscript.append("disableButton('").append(buttonId).append("', true);");
			}
			
			if(Strings.isNullOrEmpty(type)) {
				type = "button";
			}
			
			StringWriter html = new StringWriter();	
			// id and name both take buttonId, and that id is the one passed to disableButton in
			// the script built above.
			html.append("<input")
				.append(" type=").append(D_QUOTE).append(this.type).append(D_QUOTE)
				.append(" id=").append(D_QUOTE).append(this.buttonId).append(D_QUOTE)
				.append(" name=").append(D_QUOTE).append(this.buttonId).append(D_QUOTE)
				.append(" value=").append(D_QUOTE).append(this.value).append(D_QUOTE)
				.append(" onClick=").append(D_QUOTE).append(jscript.toString());
			if(!Strings.isNullOrEmpty(this.onClick)) {
				html.append(this.onClick);
			}
			html.append(D_QUOTE);
			// Optional attributes are written only when non-empty; alt is emitted as the title
			// attribute.
			if(!Strings.isNullOrEmpty(this.tabIndex)) {
				html.append(" tabindex=").append(D_QUOTE).append(this.tabIndex).append(D_QUOTE);
			}
			if(!Strings.isNullOrEmpty(this.alt)) {
				html.append(" title=").append(D_QUOTE).append(this.alt).append(D_QUOTE);
			}
			html.append(" class=").append(D_QUOTE);
			if(!Strings.isNullOrEmpty(this.styleClass)) {
				html.append(this.styleClass);
			} else {
				html.append("button");
			}
			html.append(D_QUOTE);
			if(!Strings.isNullOrEmpty(this.style)) {
				html.append(" style=").append(D_QUOTE).append(this.style).append(D_QUOTE);
			}
			// disabled is written only for 'true' in any letter case; any other value leaves the
			// button enabled.
			if(!Strings.isNullOrEmpty(this.disabled) && Boolean.parseBoolean(this.disabled)) {
				html.append(" disabled=").append(D_QUOTE).append("true").append(D_QUOTE);
			}
			html.append("/>");
			
            try {
            	this.getJspContext().getOut().println(html.toString());
			} catch (IOException e) {
				// A write failure is logged and not rethrown, so the page goes on rendering
				// without this button.
				logger.error("Exception occured when writing the button to JSP", e);
			}
		} else {
			logger.debug("Button {} will not be rendered.", buttonId);
		}
	}

	public Boolean getSecured() {
		return isSecured;
	}
	
	/**
	 * A null argument becomes true, keeping the field non-null for the unboxing test in doTag.
	 */
	public void setSecured(Boolean isSecured) {
		this.isSecured = isSecured;
		if(this.isSecured == null ) {
			this.isSecured = Boolean.TRUE;
		}
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getScreenId() {
		return screenId;
	}

	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public String getImagelink() {
		return imagelink;
	}

	public void setImagelink(String imagelink) {
		this.imagelink = imagelink;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(String tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisabledAfterClick() {
		return disabledAfterClick;
	}

	public void setDisabledAfterClick(String disabledAfterClick) {
		this.disabledAfterClick = disabledAfterClick;
	}

	public String getShowLoading() {
		return showLoading;
	}

	public void setShowLoading(String showLoading) {
		this.showLoading = showLoading;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
}
