/*
 * Abstract source of monthly sales book rows for the month containing a given date.
 */
package lorralia.xyz.models.informes.libro_de_ventas;

import java.time.LocalDate;
import java.util.Collection;

@SuppressWarnings("WeakerAccess")
public abstract class InformeLibroDeVentasContentDAO {

    public abstract Collection<InformeLibroDeVentasContent> getInformeMensual(LocalDate date);

}
