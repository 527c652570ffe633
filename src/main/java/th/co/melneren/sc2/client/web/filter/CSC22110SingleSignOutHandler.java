/*
 * Handles single sign-out for a CAS client. It maps a request's service token to the current HTTP
 * session. On a logout POST it reads the session index from the logout XML, removes that mapping
 * and invalidates the matching session. After every logout request it also sweeps the storage for
 * sessions idle longer than their own timeout, but only when the storage is the default
 * hash-map-backed type. The parameter names and storage can be replaced through setters, and init
 * checks that none of them is null.
 */
package th.co.melneren.sc2.client.web.filter;

import java.util.Collection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.jasig.cas.client.session.SessionMappingStorage;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.util.XmlUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SC22110 customization
 * also removes inactive sessions from the SessionMappingStorage on logout
 *
 */
@SuppressWarnings("deprecation")
public class CSC22110SingleSignOutHandler {

    final Logger logger = LoggerFactory.getLogger(CSC22110SingleSignOutHandler.class);

    /**
     * Default storage; replacing it with another SessionMappingStorage type turns off the
     * idle-session sweep in performSessionCleanup.
     */
    private SessionMappingStorage sessionMappingStorage = new CSC22110HashMapBackedSessionMappingStorage();
    private String artifactParameterName = "ticket";
    private String logoutParameterName = "logoutRequest";

    public void setSessionMappingStorage(final SessionMappingStorage storage) {
        this.sessionMappingStorage = storage;
    }

    public SessionMappingStorage getSessionMappingStorage() {
        return this.sessionMappingStorage;
    }
    
    public void setArtifactParameterName(final String name) {
        this.artifactParameterName = name;
    }

    public void setLogoutParameterName(final String name) {
        this.logoutParameterName = name;
    }

    /**
     * Meant to run after the setters; assertNotNull fails fast when any of the three settings was
     * set to null.
     */
    public void init() {
        CommonUtils.assertNotNull(this.artifactParameterName, "artifactParameterName cannot be null.");
        CommonUtils.assertNotNull(this.logoutParameterName, "logoutParameterName cannot be null.");
        CommonUtils.assertNotNull(this.sessionMappingStorage, "sessionMappingStorage cannote be null.");       
    }

    public boolean isTokenRequest(final HttpServletRequest request) {
        return CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.artifactParameterName));
    }

    /**
     * A multipart POST is never treated as a logout, even if it carries the logout parameter; any
     * other POST with a non-blank logout parameter is.
     */
    public boolean isLogoutRequest(final HttpServletRequest request) {
        return "POST".equals(request.getMethod())
            && !isMultipartRequest(request)
            && CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.logoutParameterName));
    }

    public void recordSession(final HttpServletRequest request) {
        // getSession(true) creates a session when none exists, so the token is always mapped to a
        // live session.
        final HttpSession session = request.getSession(true);
        final String token = CommonUtils.safeGetParameter(request, this.artifactParameterName);

        if (logger.isDebugEnabled()) {
            logger.debug("Recording session for token {}", token);
        }

        try {
            // Any earlier mapping for this session id is dropped first, so one session maps only
            // to its newest token; a failure here, such as from an invalidated session, is ignored
            // and the new mapping is still added.
            this.sessionMappingStorage.removeBySessionById(session.getId());
        } catch (final Exception e) {
            // ignore if the session is already marked as invalid.
            // Nothing we can do!
        }
        this.sessionMappingStorage.addSessionById(token, session);
    }
  
    public void destroySession(final HttpServletRequest request) {
        final String logoutMessage = CommonUtils.safeGetParameter(request, this.logoutParameterName);

        if (logger.isTraceEnabled()) {
            logger.trace("Logout request: {}", logoutMessage);
        }

        // The token is the text of the SessionIndex element in the logout XML; when it is blank no
        // session is invalidated, but the sweep below still runs.
        final String token = XmlUtils.getTextForElement(logoutMessage, "SessionIndex");

        if (CommonUtils.isNotBlank(token)) {
            final HttpSession session = this.sessionMappingStorage.removeSessionByMappingId(token);

            if (session != null) {
                final String sessionID = session.getId();

                if (logger.isDebugEnabled()) {
                    logger.debug("Invalidating session {} for token {}", sessionID, token);
                }

                // The session may already be invalid; the resulting IllegalStateException is
                // logged and the logout carries on.
                try {
                    session.invalidate();
                } catch (final IllegalStateException e) {
                    logger.debug("Error invalidating session.", e);
                }
            }
        }
        
        //===== SC22110 Customization -- start
		performSessionCleanup();
		//===== SC22110 Customization -- end
    }
    
	public boolean isSc2LogoImageRequest(HttpServletRequest request) {
		// Matches the logo file name anywhere in the URI, ignoring case, so it matches under any
		// path prefix.
		return StringUtils.containsIgnoreCase(request.getRequestURI(), "sc2logoimg.gif");
	}

    private boolean isMultipartRequest(final HttpServletRequest request) {
        return request.getContentType() != null && request.getContentType().toLowerCase().startsWith("multipart");
    }
    
	private void performSessionCleanup() {
		if (sessionMappingStorage instanceof CSC22110HashMapBackedSessionMappingStorage) {

			// Get all sessions from the SessionMappingStorage
			Collection<HttpSession> sessions = ((CSC22110HashMapBackedSessionMappingStorage) sessionMappingStorage).getAllSessions();
			for (HttpSession session : sessions) {
				if(session != null) {
					try {
						Date lastAccessed = new Date(session.getLastAccessedTime());
						
						// Negated so it can be added to the current time: a 1800-second timeout
						// gives -1800, so shouldBeLast is now minus 30 minutes, and a session last
						// used before then is removed and invalidated. A zero or negative timeout
						// gives zero or a positive number and fails the < 0 test, so such sessions
						// are kept.
						int maxSessionInactiveByContainerInSecond = session.getMaxInactiveInterval() * -1;
						
						Date shouldBeLast = DateUtils.addSeconds(new Date(), maxSessionInactiveByContainerInSecond);
						if (maxSessionInactiveByContainerInSecond < 0 && lastAccessed.before(shouldBeLast)) {
							
							if(logger.isDebugEnabled()) {
								logger.error("Found session {} inactive with more than {} seconds in storage.", session.getId(),  maxSessionInactiveByContainerInSecond);
							}
							
							//Try to invalidate session, anyway.
							sessionMappingStorage.removeBySessionById(session.getId());
							session.invalidate();
						}
					} catch (IllegalStateException e) {
						// Reading or invalidating an already-invalid session throws
						// IllegalStateException; its mapping is still removed so the storage does
						// not keep holding it.
						logger.error("Error invalidating session {}", session.getId());
						sessionMappingStorage.removeBySessionById(session.getId()); // remove session that could not be invalidated
					}
				}
			}
		}
	}
}
