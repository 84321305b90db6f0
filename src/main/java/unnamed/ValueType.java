/*
 * The kinds a stored value can take: null, scalars, timestamps, bytes, references, geo points,
 * arrays, maps, field and variable references, functions and pipelines. A final marker covers the
 * unset case.
 */
package unnamed;

public enum ValueType {
    NULL_VALUE,
    BOOLEAN_VALUE,
    INTEGER_VALUE,
    DOUBLE_VALUE,
    TIMESTAMP_VALUE,
    STRING_VALUE,
    BYTES_VALUE,
    REFERENCE_VALUE,
    GEO_POINT_VALUE,
    ARRAY_VALUE,
    MAP_VALUE,
    FIELD_REFERENCE_VALUE,
    VARIABLE_REFERENCE_VALUE,
    FUNCTION_VALUE,
    PIPELINE_VALUE,
    VALUETYPE_NOT_SET
}
