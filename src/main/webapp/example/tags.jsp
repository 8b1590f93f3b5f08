<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
  import="java.util.ResourceBundle, norvora.util.client.path.util.ClientDataAccessor, norvora.util.common.path.DefaultPath" %>
<%@ taglib prefix="n" uri="urn:norvora:util:client" %>
<%-- Every client tag and EL function, on person 101 of the stand-in server (PersonHome.read). --%>
<%
  pageContext.setAttribute("o3_pb",
    ResourceBundle.getBundle("norvora.example.TagsExample", request.getLocale()));
  ClientDataAccessor.getInstance().execute(
    new DefaultPath("/control/bopi/declare/person/norvora.app/PersonHome/read"));
%>
<n:set targetPath="/data/bopi/person/key$personID" value="101"/>
<% ClientDataAccessor.getInstance().execute(new DefaultPath("/control/bopi/call/person")); %>
<html>
<head><title>${n:esc(o3_pb, 'title')}</title></head>
<body>
<n:page pageID="TagsExample">
  <h1>${n:esc(o3_pb, 'title')} <n:get sourcePath="/data/bopi/person/key$personID"/></h1>
  <p id="name">${n:get('/data/bopi/person/dtls$name')} / ${n:getFieldValue('/data/bopi/person/dtls$name')}</p>
  <p id="gender"><n:field domain="CT_Gender" sourcePath="/data/bopi/person/dtls$gender" label="gender"/></p>
  <n:form action="tags.jsp">
    <n:field domain="SVR_STRING" sourcePath="/data/bopi/person/dtls$name"
      targetPath="/data/bopi/person/dtls$name" label="name">
      <n:param name="WIDTH" value="30"/>
      <n:param name="WIDTH_UNITS" value="CHARS"/>
      <n:connector source="/data/request/parameters/name" target="/data/bopi/person/dtls$name"/>
    </n:field>
    <n:field domain="CT_Gender" sourcePath="/data/bopi/person/dtls$gender"
      targetPath="/data/bopi/person/dtls$gender" optionsPath="/data/codetable/Gender" label="gender"/>
    <input type="submit"/>
  </n:form>
  <h2>${n:esc(o3_pb, 'relations')}: <n:count sourcePath="/data/bopi/person/relations$name"/></h2>
  <table class="list${n:applyTableAutoLayout(true, null)}">
    <n:loop count="${n:count('/data/bopi/person/relations$name')}">
      <tr><td><n:get sourcePath="/data/bopi/person/relations$name"/></td>
        <td><n:field domain="CT_Gender" sourcePath="/data/bopi/person/relations$gender"/></td></tr>
    </n:loop>
  </table>
  <p id="indexed"><% for (int i = 0; i < 3; i++) { pageContext.setAttribute("i", Integer.valueOf(i)); %>
    ${n:getIndexed('/data/bopi/person/relations$dateOfBirth', i)};<% } %></p>
  <n:container style="cluster" id="actions">
    <n:param name="LABEL" value="Actions"/>
    <n:component style="link" id="edit">
      <n:param name="LABEL">Edit <n:get sourcePath="/data/bopi/person/dtls$name"/></n:param>
      <n:linkcomponent linkUrl="tags.jsp"/>
      <n:connector source="/data/bopi/person/key$personID" target="/data/request/parameters/id"/>
    </n:component>
  </n:container>
</n:page>
<n:tabpage pageID="TagsExampleTab">
  <n:component style="link"><n:param name="LABEL" value="Home"/><n:linkcomponent linkUrl="tags.jsp"/></n:component>
</n:tabpage>
</body>
</html>
