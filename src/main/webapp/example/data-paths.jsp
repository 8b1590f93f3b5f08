<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
  import="norvora.util.client.path.util.ClientDataAccessor, norvora.util.common.path.DefaultPath" %>
<%@ taglib prefix="n" uri="urn:norvora:util:client" %>
<%-- Reads every data-path resolver through the get and count tags and writes through the set tag.
  Parameters: id (a person of the stand-in server, e.g. 101), color (saved in the session). --%>
<%
  ClientDataAccessor.getInstance().execute(
    new DefaultPath("/control/bopi/declare/person/norvora.app/PersonHome/read"));
%>
<n:set targetPath="/data/bopi/person/key$personID" value="${param.id}"/>
<% ClientDataAccessor.getInstance().execute(new DefaultPath("/control/bopi/call/person")); %>
<html><body>
<n:page pageID="DataPaths">
<h1><n:get sourcePath="/data/page/properties/title"/></h1>
<dl>
<dt>parameters</dt>
<dd id="param-id"><n:get sourcePath="/data/request/parameters/id"/></dd>
<dd id="param-count"><n:count sourcePath="/data/request/parameters/id"/></dd>
<dt>path info</dt>
<dd id="client-url"><n:get sourcePath="/data/request/pathinfo/client-url"/></dd>
<dd id="page-uri"><n:get sourcePath="/data/request/pathinfo/current-page-uri"/></dd>
<dt>scoped attributes</dt>
<% if (request.getParameter("color") != null) { %>
<n:set targetPath="/data/scope/session/color" value="${param.color}"/>
<% } %>
<dd id="color"><n:get sourcePath="/data/scope/session/color"/></dd>
<dd id="color-count"><n:count sourcePath="/data/scope/session/color"/></dd>
<dt>code tables</dt>
<dd id="gender-male"><n:get sourcePath="/data/codetable/Gender[MALE]"/></dd>
<dd id="gender-default"><n:get sourcePath="/data/codetable/Gender/default"/></dd>
<dd id="gender-count"><n:count sourcePath="/data/codetable/Gender"/></dd>
<dd id="region-hierarchy"><n:get sourcePath="/data/codetable/Region/whole/is-in-hierarchy"/></dd>
<dt>address formats</dt>
<dd id="address-format"><n:get sourcePath="/config/addressformat/default-format-name"/></dd>
<dd id="address-line1"><n:get sourcePath="/config/addressformat/format[US][1]/title"/></dd>
<dd id="address-count"><n:count sourcePath="/config/addressformat/format[US][]"/></dd>
<dt>user type</dt>
<dd id="user-type"><n:get sourcePath="/data/multilocale/userType"/></dd>
<dt>secure URLs</dt>
<dd id="username"><n:get sourcePath="/data/secureurls/data/username"/></dd>
<dd id="hashing"><n:get sourcePath="/data/secureurls/data/hashing"/></dd>
<dt>server proxy</dt>
<dd id="name"><n:get sourcePath="/data/bopi/person/dtls$name"/></dd>
<dd id="gender"><n:get sourcePath="/data/bopi/person/dtls$gender"/></dd>
<dd id="relations"><n:count sourcePath="/data/bopi/person/relations$name"/></dd>
<n:loop count="${n:count('/data/bopi/person/relations$name')}">
<dd class="relation"><n:get sourcePath="/data/bopi/person/relations$name"/>
  (<n:get sourcePath="/data/bopi/person/relations$gender"/>)</dd>
</n:loop>
</dl>
</n:page>
</body></html>
