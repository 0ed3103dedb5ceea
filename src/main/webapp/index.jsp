<% response.sendRedirect("Startup.action"); %>
