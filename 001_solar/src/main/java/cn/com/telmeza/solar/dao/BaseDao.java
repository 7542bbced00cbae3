package cn.com.telmeza.solar.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Closes the statements and result sets of the DAOs quietly; the shared connection stays open.
 */
public class BaseDao {

	protected void close(PreparedStatement ps) {
		close(null, ps);
	}

	protected void close(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
