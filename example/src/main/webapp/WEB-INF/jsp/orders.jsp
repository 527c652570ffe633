<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="sc2" uri="urn:th.co.melneren:sc2-client" %>
<!DOCTYPE html>
<html>
<head>
<title>Orders</title>
<script>function showLoading() {}</script>
</head>
<body>
	<p>Signed in as ${sessionScope.tscuserinfo.firstName} ${sessionScope.tscuserinfo.lastName} (${sessionScope.tscuserinfo.userId})</p>
	<sc2:menu idContainer="menuContainer" idMenu="menu" srcImgPin="resources/pin.svg" srcImgUnpin="resources/unpin.svg">
		<a href="orders">Orders</a> | <a href="admin">Administration</a>
	</sc2:menu>
	<h1>Orders</h1>
	<%-- btnSave is in the ACL, btnDelete is not, btnBack is not secured --%>
	<sc2:button functionId="F01" screenId="S0101" buttonId="btnSave" value="Save"/>
	<sc2:button functionId="F01" screenId="S0101" buttonId="btnDelete" value="Delete"/>
	<sc2:button buttonId="btnBack" value="Back" secured="false" showLoading="false" onClick="history.back();"/>
</body>
</html>
