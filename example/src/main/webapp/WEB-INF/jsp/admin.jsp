<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="sc2" uri="urn:th.co.melneren:sc2-client" %>
<!DOCTYPE html>
<html>
<head><title>Administration</title></head>
<body>
	<%-- The ACL names no "admin" screen: the screen filter sends the user to sc2.status.url. --%>
	<p>Signed in as ${sessionScope.tscuserinfo.firstName} ${sessionScope.tscuserinfo.lastName}</p>
	<h1>Administration</h1>
	<sc2:button functionId="F09" screenId="S0901" buttonId="btnPurge" value="Purge"/>
</body>
</html>
