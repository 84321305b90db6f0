/*
 * Evaluates one built-in function of an expression language: the byte kind picks a branch, and
 * that branch runs its argument evaluators against the same EvalContext, casts each output to
 * EvalResult and combines them into a new result. The collection branches follow one pattern:
 * check the argument count, pass errors through, turn null or unavailable input into a null
 * result, then require an array before reading its elements. Bad data comes back as
 * ErrorResult.INSTANCE and absent data as a null or unavailable result, while a wrong argument
 * count is logged through FormatLogger and then thrown. Nothing is stored between calls, so one
 * instance can be invoked repeatedly on different contexts.
 */
package unnamed

/**
 * Each element of args evaluates one argument. They run only inside invoke, so every call re-reads
 * the context, and branches that return early may leave later evaluators unrun. Any kind not
 * matched by a numbered branch falls through to the map constructor at the end.
 */
class ExpressionFunction(val args: List<(EvalContext) -> Any?>, val kind: Byte) : (EvalContext) -> Any? {


    /**
     * Every argument output is cast with as EvalResult, so an evaluator that returns anything else
     * throws ClassCastException rather than producing an error result.
     */
    override fun invoke(o: EvalContext): Any? {
        when (kind.toInt()) {
            // Expects a field, a search term and a mode string. All three are evaluated before any
            // of them is inspected, so a later argument still runs when an earlier one is an
            // error.
            0 //IndexOf first | last
            -> {
                if (args.size != 3) {
                    // The count is logged and then a NullPointerException is thrown, so an arity
                    // mismatch escapes as an exception instead of an ErrorResult; every
                    // fixed-arity branch below does the same.
                    FormatLogger.fail("Function should have exactly 3 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val field = args[0](o) as EvalResult
                val term = args[1](o) as EvalResult
                val _limit = args[2](o) as EvalResult

                if (field.isError() // error
                    || term.isError() // error
                    || _limit.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                val limit = _limit.value()
                // The third argument must be a string value, but its exact text is checked only
                // later, once the field has turned out to be a non-null array.
                if (limit == null || !limit.isString()) { // not a string
                    return ErrorResult.INSTANCE // error
                }
                val mode = limit.asString()
                val fieldValue: Value? = field.value()
                // A field result with no value and a field holding a null value both yield a null
                // result, even when the mode text is neither first nor last.
                if (fieldValue != null) {
                    if (fieldValue.isNull()) {
                        return EvalResult.Factory.fromValue(ValueFactory.NULL)
                    }
                    if (!fieldValue.isArray()) { // not a collection
                        return ErrorResult.INSTANCE // error
                    }
                    val termValue: Value = term.value() ?: return EvalResult.Factory.fromValue(ValueFactory.NULL)
                    var index: Int = -1
                    val collection: List<Value> = fieldValue.asArray().elements()
                    // Both modes give -1 when nothing matches. Example: elements [a, b, a] with
                    // term a give 0 for first and 2 for last.
                    when (mode) {
                        "first" -> {
                            collection.forEachIndexed { i: Int, value: Value ->
                                if (index != -1) return@forEachIndexed
                                if (ValueFactory.valuesEqual(value, termValue)) {
                                    index = i
                                }
                            }
                        }
                        "last" -> {
                            for (i in collection.indices.reversed()) {
                                if (ValueFactory.valuesEqual(collection[i], termValue)) {
                                    index = i
                                    break
                                }
                            }
                        }
                        else -> return ErrorResult.INSTANCE // error
                    }
                    return ValueResult(ValueFactory.ofInteger(index))
                } else {
                    return EvalResult.Factory.fromValue(ValueFactory.NULL)
                }
            }
            1 //Max
            -> {
                // An unavailable argument maps to EvalResult.NULL here, whereas the IndexOf
                // branches look only at whether a value is present.
                if (args.size != 1) {
                    FormatLogger.fail("Function should have exactly 1 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult
                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                // The non-null assertion assumes that a result which is neither an error nor
                // unavailable carries a value; if it does not, this line throws.
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                // An empty array gives a null result here, while Head and Last answer an empty
                // array with UnavailableResult.
                if (collection.isEmpty()) {
                    return EvalResult.NULL
                }

                var g: Value = collection[0]

                // Only a strict GREATER_THAN replaces the candidate, so among equal maxima the
                // earliest is kept. Example: [3, 7, 7, 2] keeps the 7 at position 1. Pairs for
                // which Comparators reports any other ordering never replace the candidate.
                for (val_ in collection.drop(1)) {
                    if (Comparators.compare(val_, g) === Ordering.GREATER_THAN) {
                        g = val_
                    }
                }

                return ValueResult(g)
            }
            2 //Last
            -> {
                if (args.size != 1) {
                    FormatLogger.fail("Function should have exactly 1 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult

                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                // An empty array yields UnavailableResult, which differs from the null result
                // returned for a null field.
                return if (collection.isEmpty()) {
                    UnavailableResult.INSTANCE
                } else {
                    ValueResult(collection.last())
                }
            }
            3 //Take
            -> {
                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult

                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                // The limit is evaluated only after the collection checks pass, so a null or
                // non-array first argument returns before the second evaluator runs.
                val limitArg = args[1](o) as EvalResult
                if (limitArg.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                val limitValue = limitArg.value()
                // The limit must be an integer value; a limit result with no value counts as an
                // error here, not as null.
                if (limitValue == null || !limitValue.isInteger()) {
                    return ErrorResult.INSTANCE // error
                }
                val limit0 = limitValue.asLong()
                if (limit0 < 0) {
                    return ErrorResult.INSTANCE
                }
                // Limits past the end are clamped. Example: three elements with limit 5 give
                // subList(0, 3), all three; limit 0 gives an empty list.
                val limit1 = if (limit0 > collection.size) collection.size else limit0.toInt()
                return EvalResult.Factory.fromList(collection.subList(0, limit1))
            }
            4 //Head
            -> {
                if (args.size != 1) {
                    FormatLogger.fail("Function should have exactly 1 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult

                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                // Same checks as Last, but returns the first element; an empty array is
                // unavailable.
                return if (collection.isEmpty()) {
                    UnavailableResult.INSTANCE
                } else {
                    ValueResult(collection.first())
                }
            }
            5 //Min
            -> {
                if (args.size != 1) {
                    FormatLogger.fail("Function should have exactly 1 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult
                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                if (collection.isEmpty()) {
                    return EvalResult.NULL
                }

                var g: Value = collection[0]

                for (val_ in collection.drop(1)) {
                    // Mirror of Max using LESS_THAN: ties keep the earliest, so [4, 1, 1] yields
                    // the 1 at position 1.
                    if (Comparators.compare(val_, g) === Ordering.LESS_THAN) {
                        g = val_
                    }
                }

                return ValueResult(g)
            }
            6 //IndexOf
            -> {

                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                // Both arguments are evaluated up front, as in the three-argument IndexOf.
                val field = args[0](o) as EvalResult
                val term = args[1](o) as EvalResult
                if (field.isError() // error
                    || term.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }

                // A missing field value and a null field value both give a null result before the
                // array check.
                val fieldValue = field.value()
                if (fieldValue == null) {
                    return EvalResult.Factory.fromValue(ValueFactory.NULL)
                }
                if (fieldValue.isNull()) {
                    return EvalResult.Factory.fromValue(ValueFactory.NULL)
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }
                // A term result with no value also gives null, but only after the field has been
                // confirmed to be an array.
                val termValue: Value = term.value() ?: return EvalResult.Factory.fromValue(ValueFactory.NULL)

                val collection = fieldValue.asArray().elements()
                val result = mutableListOf<Value>()
                // Unlike kind 0, this collects every matching position in ascending order.
                // Example: [a, b, a] with term a gives [0, 2]; no match gives an empty list, not
                // -1.
                for (i in collection.indices) {
                    if (ValueFactory.valuesEqual(collection[i], termValue)) {
                        result.add(ValueFactory.ofInteger(i))
                    }
                }
                return EvalResult.Factory.fromList(result)
            }
            8, 7 //Sort
            -> {

                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val field = args[0](o) as EvalResult
                // No error check is made on the field. Any field result whose value is absent or
                // not an array leaves collection null, and that later becomes UnavailableResult.
                val collection: List<Value>? = if (field.value() == null || !field.value()!!.isArray()) null else field.value()?.asArray()?.elements()

                val term = args[1](o) as EvalResult
                var limit: Long? = null
                // The limit is checked before the collection, so a non-integer limit yields an
                // error even when the field is not an array.
                if (term.value() == null || !term.value()!!.isInteger()) {
                    return ErrorResult.INSTANCE
                } else {
                    limit = term.value()!!.asLong()
                }
                if (collection == null) {
                    return UnavailableResult.INSTANCE
                }

                // The negative check comes after the collection check, so a missing collection
                // with limit -1 gives UnavailableResult, not an error.
                if (limit < 0) {
                    return ErrorResult.INSTANCE
                }

                // both comparators take the same variant: 0 for kind 7, 1 for kind 8
                val variant: Byte = (if (kind.toInt() == 7) 0 else 1).toByte()
                var comparator = SortKeyComparator(variant)

                // The whole list is sorted and then cut to at most limit items. Example: five
                // elements with limit 2 give the first two in the comparator's order; limit 9
                // gives all five.
                return EvalResult.Factory.fromList(collection.sortedWith(SortComparator(comparator, variant)).subList(0, if (limit > collection.size) collection.size else limit.toInt()))
            }
            9 //Tail
            -> {

                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val xxx = args[0](o) as EvalResult

                if (xxx.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                if (xxx.isUnavailable()) { // unavailable
                    return EvalResult.NULL
                }
                val fieldValue = xxx.value()!!
                if (fieldValue.isNull()) {
                    return EvalResult.NULL
                }
                if (!fieldValue.isArray()) { // not a collection
                    return ErrorResult.INSTANCE // error
                }

                val collection: List<Value> = fieldValue.asArray().elements()

                val limitArg = args[1](o) as EvalResult
                if (limitArg.isError()) { // error
                    return ErrorResult.INSTANCE // error
                }
                val limitValue = limitArg.value()
                if (limitValue == null || !limitValue.isInteger()) {
                    return ErrorResult.INSTANCE // error
                }
                val limit0 = limitValue.asLong()
                if (limit0 < 0) {
                    return ErrorResult.INSTANCE
                }
                val limit1 = if (limit0 > collection.size) collection.size else limit0.toInt()
                // Keeps the last limit1 elements. Example: five elements with limit 2 give
                // subList(3, 5); limit 0 gives subList(5, 5), an empty list.
                return EvalResult.Factory.fromList(collection.subList(collection.size - limit1, collection.size))
            }
            10 //Join
            -> {
                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                // The first argument must be an array or the null result. Unavailable input and
                // any non-array value are errors here, unlike the collection branches, which map
                // unavailable input to null.
                val str1 = args[0](o) as EvalResult
                if (str1 is ErrorResult) return ErrorResult.INSTANCE
                if (str1 is UnavailableResult) return ErrorResult.INSTANCE
                // The comparison with EvalResult.NULL uses equals. A null first argument does not
                // return yet, so the separator is still evaluated and can still produce an error.
                val firstIsNull = if (str1 == EvalResult.NULL) true
                                  else if (str1.value()?.type() == ValueType.ARRAY_VALUE) false
                                  else return ErrorResult.INSTANCE

                val str2 = args[1](o) as EvalResult
                if (str2 is ErrorResult) return ErrorResult.INSTANCE
                if (str2 is UnavailableResult) return ErrorResult.INSTANCE
                // A null separator falls through to the null result. A string or bytes separator
                // with a null first argument skips its body and also reaches the null result.
                if (str2 != EvalResult.NULL) {
                    when (str2.value()?.type()) {
                        ValueType.STRING_VALUE -> {
                            if (!firstIsNull) {
                                val s1 = (str1.value()!!.asArray()).elements()
                                val s2 = str2.value()!!.asString()
                                val result = StringBuilder()
                                var first = true
                                for (index in s1.indices) {
                                    // Null elements are skipped entirely and add no separator, and
                                    // any other non-string element aborts with an error. Example:
                                    // [a, null, b] with separator - gives a-b.
                                    when (s1[index].type()) {
                                        ValueType.STRING_VALUE -> {
                                            if (!first) result.append(s2)
                                            result.append(s1[index].asString())
                                            first = false
                                        }
                                        ValueType.NULL_VALUE -> {}
                                        else -> return ErrorResult.INSTANCE
                                    }
                                }
                                // An array with no string elements gives the empty string.
                                return EvalResult.Factory.fromString(result.toString())
                            }
                        }
                        ValueType.BYTES_VALUE -> {
                            if (!firstIsNull) {
                                val s1 = (str1.value()!!.asArray()).elements()
                                val s2 = str2.value()!!.asBytes()
                                val result = mutableListOf<Byte>()
                                var first = true
                                for (index in s1.indices) {
                                    when (s1[index].type()) {
                                        // The byte path mirrors the string path, building the
                                        // output one Byte at a time in a MutableList before
                                        // converting it to a ByteArray.
                                        ValueType.BYTES_VALUE -> {
                                            if (!first) {
                                                for (element in s2) {
                                                    result.add(element)
                                                }
                                            }
                                            for (element in s1[index].asBytes()) {
                                                result.add(element)
                                            }
                                            first = false
                                        }
                                        ValueType.NULL_VALUE -> {}
                                        else -> return ErrorResult.INSTANCE
                                    }
                                }
                                return ValueResult(ValueFactory.ofBytes(result.toByteArray()))
                            }
                        }
                        else -> return ErrorResult.INSTANCE
                    }
                }
                return EvalResult.NULL
            }
            11 //Index
            -> {
                if (args.size != 2) {
                    FormatLogger.fail("Function should have exactly 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val field = args[0](o) as EvalResult
                // As in the sort branch, a field without an array value leaves collection null,
                // which becomes UnavailableResult only after the index has been validated.
                val collection: List<Value>? = if (field.value() == null || !field.value()!!.isArray()) null else field.value()?.asArray()?.elements()

                val term = args[1](o) as EvalResult
                val sort: Long?

                if (term.value() == null || !term.value()!!.isInteger()) {
                    return ErrorResult.INSTANCE
                } else {
                    sort = term.value()!!.asLong()
                }

                if (collection == null) {
                    return UnavailableResult.INSTANCE
                }

                // Negative indexes count from the end. Example: with four elements, -1 maps to 4 +
                // -1 = 3 and 3 stays 3; 4 or -5 fall outside [-4, 3] and give UnavailableResult.
                if (sort < collection.size && sort >= -collection.size) {
                    return ValueResult(collection[(if (sort < 0) collection.size + sort else sort).toInt()])
                } else {
                    return UnavailableResult.INSTANCE
                }
            }
            12 // Concat<list>
            -> {
                if (args.size < 2) {
                    FormatLogger.fail("Function should have at least 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val terms: MutableList<List<Value>> = mutableListOf()
                var isNull = false
                // Every argument is evaluated even after a null one is seen, so a later error
                // still wins over the null result.
                for (okekent in args) {
                    val ere = okekent(o) as EvalResult
                    when (ere) {
                        // This branch matches only a result equal to UnavailableResult.INSTANCE,
                        // because when compares it by equality.
                        UnavailableResult.INSTANCE -> isNull = true
                        is ErrorResult -> return ErrorResult.INSTANCE
                        is ValueResult -> {
                            // A ValueResult with no wrapped value is an error. A null value marks
                            // the whole result as null, and arrays are queued in argument order.
                            val sss = ere.wrapped
                                          ?: return ErrorResult.INSTANCE
                            if (!sss.isArray()) {
                                if (sss.isNull()) {
                                    isNull = true
                                } else {
                                    return ErrorResult.INSTANCE
                                }
                            }
                            else {
                                val rs = sss.asArray().elements()
                                terms.add(rs)
                            }
                        }
                        else -> {
                            // A result of any other type is reported through ErrorReporter, and
                            // the branch returns null.
                            ErrorReporter.noWhenBranchMatched()
                            return null
                        }
                    }
                }
                // Example: [1, 2] and [3] flatten to [1, 2, 3]; any null or unavailable argument
                // makes the whole result null.
                return when (isNull) {
                    true -> EvalResult.NULL
                    else -> ValueResult(ValueFactory.ofList(terms.flatten()))
                }
            }
            13 //Concat<string | bytes | list>
            -> {
                if (args.size < 2) {
                    FormatLogger.fail("Function should have at least 2 params, but %d were given.", args.size)
                    throw NullPointerException()
                }
                val terms: MutableList<Value> = mutableListOf()
                var subType: Value? = null
                var isNull = false
                for (okekent in args) {
                    val ere = okekent(o) as EvalResult
                    when (ere) {
                        is UnavailableResult -> isNull = true
                        EvalResult.NULL -> isNull = true
                        is ErrorResult -> return ErrorResult.INSTANCE
                        else -> {
                            // The first non-null argument fixes the type as string, bytes or
                            // array, and every later non-null argument must have that exact type.
                            // Example: a string followed by bytes returns ErrorResult.
                            if (subType == null) subType = when (ere.value()?.type()) {
                                                               ValueType.STRING_VALUE -> ere.value()
                                                               ValueType.BYTES_VALUE -> ere.value()
                                                               ValueType.ARRAY_VALUE -> ere.value()
                                                               else -> return ErrorResult.INSTANCE
                                                           }
                            else {
                                if (subType.type() != ere.value()?.type()) return ErrorResult.INSTANCE
                            }
                            terms.add(ere.value()!!)
                        }
                    }
                }
                // If any argument was null or unavailable, the result is null even though the
                // types were checked. This return also covers the case where every argument was
                // null, so the type switch never sees an unset subType.
                if (isNull) return EvalResult.NULL
                // Example: "ab" and "cd" give "abcd"; arrays [1] and [2, 3] give [1, 2, 3].
                return when (subType?.type()) {
                    ValueType.STRING_VALUE -> {
                        val resultString = StringBuilder()
                        for (str in terms) {
                            resultString.append(str.asString())
                        }
                        EvalResult.Factory.fromString(resultString.toString())
                    }
                    ValueType.BYTES_VALUE -> {
                        // Each bytes value is converted with toBytes and joined pairwise with
                        // plus. reduce needs at least one term, which holds because subType is set
                        // only in the branch that also adds a term.
                        val concatTerms = terms.map { element -> element.asBytes() }
                                              .map { element -> element.toBytes() }
                                              .reduce { acc, elements -> acc.plus(elements) }
                        ValueResult(ValueFactory.ofBytes(concatTerms))
                    }
                    ValueType.ARRAY_VALUE -> {
                        val concatTerms = terms.map { element -> element.asArray().elements() }
                                              .flatten()
                        ValueResult(ValueFactory.ofList(concatTerms))
                    }
                    else -> {
                        // Every argument either sets isNull, sets subType or returns an error, and
                        // at least two are required, so this branch is not reached. If it were, it
                        // would report through ErrorReporter and yield null.
                        ErrorReporter.illegalState("Unreachable")
                        null
                    }
                }
            }
            14 //Or
            -> {
                // A null or missing value sets the flag but does not stop the loop, so a later
                // true still wins, and a later error or non-boolean still returns ErrorResult.
                var existsNonNull = false
                for (elem in args) {
                    val func = elem(o) as EvalResult
                    if (func.isError()) return ErrorResult.INSTANCE

                    when (func.value()
                                ?.type()) {
                        ValueType.NULL_VALUE, null -> existsNonNull = true
                        // The first true returns at once and leaves later arguments unevaluated.
                        // Example: null, true gives TRUE; null, false gives NULL; false, false
                        // gives FALSE; no arguments give FALSE.
                        ValueType.BOOL_VALUE -> if (func.value()!!.asBoolean()) return EvalResult.TRUE
                        else -> return ErrorResult.INSTANCE
                    }

                }
                if (existsNonNull) return EvalResult.NULL
                else return EvalResult.FALSE
            }
            15 //And
            -> {
                var existsNonNull = false
                for (elem in args) {
                    val func = elem(o) as EvalResult
                    if (func.isError()) return ErrorResult.INSTANCE

                    when (func.value()
                                ?.type()) {
                        ValueType.NULL_VALUE, null -> existsNonNull = true
                        // Mirror of Or: the first false returns FALSE at once. Example: null, true
                        // gives NULL; true, true gives TRUE; no arguments give TRUE.
                        ValueType.BOOL_VALUE -> if (!func.value()!!.asBoolean()) return EvalResult.FALSE
                        else -> return ErrorResult.INSTANCE
                    }

                }
                if (existsNonNull) return EvalResult.NULL
                else return EvalResult.TRUE
            }
            else //Map
            -> {
                // Arguments are read as alternating key and value evaluators, keys at even
                // positions and their values at the next odd position; the map is sized for
                // args.size / 2 entries.
                val map: MutableMap<String, Value> = HashMap(args.size / 2)
                for (index in 0..args.size - 1 step 2) {
                    val kek: Value = ((args[index](o) as EvalResult).value()
                                      ?: return ErrorResult.INSTANCE)
                    // Keys must be string values, and a result without a value, whether for a key
                    // or for a value, is an error.
                    if (!kek.isString()) {
                        return ErrorResult.INSTANCE
                    }
                    val lol: Value = ((args[index + 1](o) as EvalResult).value()
                                      ?: return ErrorResult.INSTANCE)
                    // put returns the previous value, so a repeated key is detected and the whole
                    // call fails instead of overwriting. Example: keys a, b, a give ErrorResult.
                    if (map.put(kek.asString(), lol) != null) {
                        return ErrorResult.INSTANCE
                    }
                }
                return ValueResult(ValueFactory.ofMap(map))
            }
        }
    }
}
