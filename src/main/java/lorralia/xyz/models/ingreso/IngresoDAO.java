/*
 * Declares the CRUD operations for Ingreso records and the row mapper that the concrete subclasses
 * share. Each subclass sets connectionHolder, runs its select, and hands the ResultSet to
 * ingresosFromResultSet, which resolves each row's TipoIngreso and Caja by id.
 */
package lorralia.xyz.models.ingreso;

import lorralia.xyz.data.ConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.CajaDAO;
import lorralia.xyz.models.caja.MysqlCajaDAO;
import lorralia.xyz.models.tipo_ingreso.MysqlTipoIngresoDAO;
import lorralia.xyz.models.tipo_ingreso.TipoIngreso;
import lorralia.xyz.models.tipo_ingreso.TipoIngresoDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class IngresoDAO {
	/**
	 * Null until a subclass constructor assigns it, and every operation opens its connection
	 * through it, so each subclass must set it before any call.
	 */
	protected ConnectionHolder connectionHolder;
	
	public abstract List<Ingreso> findAll();
	public abstract List<Ingreso> findByCaja(Caja caja);
	public abstract List<Ingreso> findById(int id);
	public abstract List<Ingreso> findByTipoIngreso(TipoIngreso tipoIngreso);
	public abstract boolean insertIngreso(Ingreso ingreso);
	public abstract boolean updateIngreso(Ingreso ingreso);
	public abstract boolean deleteIngreso(Ingreso ingreso);
	public abstract int getTotalIngreso(Caja caja);
	
	/**
	 * Consumes the remaining rows of rs and returns an empty list for an empty result. Each row
	 * costs two further lookups through the Mysql DAOs, so 5 rows make 10 queries. get(0) throws
	 * IndexOutOfBoundsException when no tipo has that id.
	 */
	List<Ingreso> ingresosFromResultSet(ResultSet rs) throws SQLException {
		ArrayList<Ingreso> ingresosList = new ArrayList<Ingreso>();
		while(rs.next()) {
			int tipoIngresoId = rs.getInt("tipo_ingreso_id");
			TipoIngresoDAO tipoIngresoDAO = new MysqlTipoIngresoDAO();
			TipoIngreso tipoIngreso = tipoIngresoDAO.findById(tipoIngresoId).get(0);
			
			int cajaId = rs.getInt("caja_id");
			CajaDAO cajaDAO = new MysqlCajaDAO();
			Caja caja = cajaDAO.findById(cajaId);
			
			Ingreso ingreso = new Ingreso();
			ingreso.setId(rs.getInt("id"));
			ingreso.setValor(rs.getInt("valor"));
			ingreso.setNroZInicial(rs.getString("nro_z_inicial"));
			ingreso.setNroZFinal(rs.getString("nro_z_final"));
			ingreso.setNroInicial(rs.getString("nro_inicial"));
			ingreso.setNroFinal(rs.getString("nro_final"));
			ingreso.setTipoIngreso(tipoIngreso);
			ingreso.setCaja(caja);
			
			ingresosList.add(ingreso);
		}
		return ingresosList;
	}
}
