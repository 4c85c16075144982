create table if not exists caja (
    id integer primary key,
    fecha text not null
);

create table if not exists efectivos (
    id integer primary key,
    veinte_mil integer not null default 0,
    diez_mil integer not null default 0,
    cinco_mil integer not null default 0,
    dos_mil integer not null default 0,
    mil integer not null default 0,
    quinientos integer not null default 0,
    cien integer not null default 0,
    cincuenta integer not null default 0,
    diez integer not null default 0,
    caja_id integer not null references caja (id)
);

create table if not exists documentos (
    id integer primary key,
    cheques integer not null default 0,
    tarjetas integer not null default 0,
    retiros integer not null default 0,
    caja_id integer not null references caja (id)
);

create table if not exists tipos_ingreso (
    id integer primary key,
    nombre text not null
);

create table if not exists tipos_egreso (
    id integer primary key,
    nombre text not null
);

create table if not exists ingresos (
    id integer primary key,
    valor integer not null default 0,
    nro_z_inicial text,
    nro_z_final text,
    nro_inicial text,
    nro_final text,
    tipo_ingreso_id integer not null references tipos_ingreso (id),
    caja_id integer not null references caja (id)
);

create table if not exists egresos (
    id integer primary key,
    nro text,
    descripcion text,
    valor integer not null default 0,
    tipo_egreso_id integer not null references tipos_egreso (id),
    caja_id integer not null references caja (id)
);

insert or ignore into tipos_ingreso (id, nombre) values
    (1, 'Boleta Fiscal'),
    (2, 'Boleta Manual'),
    (3, 'Factura'),
    (4, 'Guía'),
    (5, 'Boleta Exenta');

insert or ignore into tipos_egreso (id, nombre) values
    (1, 'Facturas Materia Prima'),
    (2, 'Gastos Generales'),
    (3, 'Otros');
