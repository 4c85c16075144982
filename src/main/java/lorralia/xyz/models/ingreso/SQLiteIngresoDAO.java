/*
 * Implements IngresoDAO against a SQLiteConnectionHolder, with the same SQL as the MySQL variant
 * except for the generated-key query. Each call gets its own connection from the holder and closes
 * it on exit. Rows are mapped by the shared ingresosFromResultSet. An SQLException is printed and
 * turned into an empty list, false, or 0, so "no result" and "error" look the same to callers.
 */
package lorralia.xyz.models.ingreso;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.tipo_ingreso.TipoIngreso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteIngresoDAO extends IngresoDAO {
	/**
	 * Sets the holder before any operation can run; without it every query below would fail on a
	 * null field.
	 */
	public SQLiteIngresoDAO() {
		connectionHolder = new SQLiteConnectionHolder();
	}

	@Override
	public List<Ingreso> findAll() {
		List<Ingreso> ingresosList = new ArrayList<Ingreso>();
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("select * from ingresos");
			ResultSet rs = ps.executeQuery();
			ingresosList = ingresosFromResultSet(rs);
			
			rs.close();
			ps.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ingresosList;
	}

	@Override
	public List<Ingreso> findByCaja(Caja caja) {
		List<Ingreso> ingresosList = new ArrayList<Ingreso>();
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("select * from ingresos where caja_id = ?");
			ps.setInt(1, caja.getId());
			ResultSet rs = ps.executeQuery();
			ingresosList = ingresosFromResultSet(rs);
			
			rs.close();
			ps.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ingresosList;
	}
	
	@Override
	public List<Ingreso> findById(int id) {
		List<Ingreso> ingresosList = new ArrayList<Ingreso>();
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("select * from ingresos where id = ?");
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			ingresosList = ingresosFromResultSet(rs);
			
			rs.close();
			ps.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ingresosList;
	}

	@Override
	public List<Ingreso> findByTipoIngreso(TipoIngreso tipoIngreso) {
		List<Ingreso> ingresosList = new ArrayList<Ingreso>();
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("select ingresos.* from ingresos inner join tipos_ingreso on (ingresos.tipo_ingreso_id = tipos_ingreso.id) where ingresos.tipo_ingreso_id = ?");
			ps.setInt(1, tipoIngreso.getId());
			ResultSet rs = ps.executeQuery();
			ingresosList = ingresosFromResultSet(rs);
			
			rs.close();
			ps.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ingresosList;
	}

	@Override
	public boolean insertIngreso(Ingreso ingreso) {
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("insert into ingresos (valor, nro_z_inicial, nro_z_final, nro_inicial, nro_final, tipo_ingreso_id, caja_id) values (?,?,?,?,?,?,?)");
			ps.setInt(1, ingreso.getValor());
			ps.setString(2, ingreso.getNroZInicial());
			ps.setString(3, ingreso.getNroZFinal());
			ps.setString(4, ingreso.getNroInicial());
			ps.setString(5, ingreso.getNroFinal());
			ps.setInt(6, ingreso.getTipoIngreso().getId());
			ps.setInt(7, ingreso.getCaja().getId());
			int updates = ps.executeUpdate();
			ps.close();
			// last_insert_rowid() reports the rowid most recently inserted on this connection,
			// which is why it reuses conn instead of opening a new one.
			ps = conn.prepareStatement("select last_insert_rowid()");
			ResultSet rs = ps.executeQuery();
			rs.next();
			// Stores the generated rowid on the passed object so later update or delete calls can
			// find the row.
			ingreso.setId(rs.getInt(1));
			
			rs.close();
			ps.close();
			conn.close();
			return updates > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean updateIngreso(Ingreso ingreso) {
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("update ingresos set valor = ?, nro_z_inicial = ?, nro_z_final = ?, nro_inicial = ?, nro_final = ?, tipo_ingreso_id = ?, caja_id = ? where id = ?");
			ps.setInt(1, ingreso.getValor());
			ps.setString(2, ingreso.getNroZInicial());
			ps.setString(3, ingreso.getNroZFinal());
			ps.setString(4, ingreso.getNroInicial());
			ps.setString(5, ingreso.getNroFinal());
			ps.setInt(6, ingreso.getTipoIngreso().getId());
			ps.setInt(7, ingreso.getCaja().getId());
			ps.setInt(8, ingreso.getId());
			int updates = ps.executeUpdate();
			
			ps.close();
			conn.close();
			return updates > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean deleteIngreso(Ingreso ingreso) {
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("delete from ingresos where id = ?");
			ps.setInt(1, ingreso.getId());
			int updates = ps.executeUpdate();
			
			ps.close();
			conn.close();
			return updates > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public int getTotalIngreso(Caja caja) {
		int total = 0;
		try (Connection conn = connectionHolder.getConnection()) {
			PreparedStatement ps = conn.prepareStatement("select sum(valor) from ingresos where caja_id = ?");
			ps.setInt(1, caja.getId());
			ResultSet rs = ps.executeQuery();
			
			rs.next();
			total = rs.getInt(1);
			
			rs.close();
			ps.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return total;
	}
}
