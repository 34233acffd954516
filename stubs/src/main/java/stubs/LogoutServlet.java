// Stand-in for the application server's logout endpoint (/adfAuthenticationLogout): ends the session, then
// redirects to the relative end_url.
package stubs;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LogoutServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		if (session != null)
			session.invalidate();
		String endUrl = request.getParameter("end_url");
		response.sendRedirect(endUrl != null && endUrl.startsWith("/") && !endUrl.startsWith("//") ? endUrl : request.getContextPath() + "/");
	}
}
