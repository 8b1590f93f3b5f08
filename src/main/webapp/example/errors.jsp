<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="n" uri="urn:norvora:util:client" %>
<%-- The tag errors, one per value of parameter "case". --%>
<html><body>
<% if ("no-page".equals(request.getParameter("case"))) { %>
<n:component style="link"><n:param name="LABEL" value="No page"/></n:component>
<% } else if ("bare-field".equals(request.getParameter("case"))) { %>
<n:page pageID="Errors"><n:field sourcePath="/data/request/parameters/case"/></n:page>
<% } else if ("unstyled".equals(request.getParameter("case"))) { %>
<n:page pageID="Errors"><n:component><n:param name="LABEL" value="No style"/></n:component></n:page>
<% } %>
</body></html>
