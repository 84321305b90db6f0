/*
 * Represents a named function call in an expression tree, holding argument expressions, options
 * and a curried evaluator. `evaluate` compiles each argument against the context and passes the
 * resulting list to the evaluator, which returns one function from input to result. The secondary
 * constructors only build the argument array: a field name becomes `Expression.field`, and
 * trailing vararg values go through `Expression.toExpressions`. The list constructor looks up the
 * evaluator by name in FunctionRegistry and falls back to FunctionDefaults.fallback for unknown
 * names.
 */
package unnamed

internal open class FunctionExpression(
    private val functionName: String,
    private val evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
    private val arguments: Array<out Expression>,
    private val options: FunctionOptions = FunctionOptions.EMPTY,
) : Expression() {

    constructor(
        functionName: String,
        arguments: List<Expression>,
        options: FunctionOptions = FunctionOptions.EMPTY,
    ) : this(
        functionName,
        FunctionRegistry.functions[functionName] ?: FunctionDefaults.fallback,
        arguments.toTypedArray(),
        options,
    )

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
    ) : this(functionName, evaluator, emptyArray<Expression>())

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        fieldName: String,
    ) : this(functionName, evaluator, arrayOf(Expression.field(fieldName)))

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        fieldName: String,
        vararg values: Any,
    ) : this(functionName, evaluator, arrayOf(Expression.field(fieldName), *Expression.toExpressions(values)))

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        argument: Expression,
    ) : this(functionName, evaluator, arrayOf(argument))

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        first: Expression,
        second: Expression,
    ) : this(functionName, evaluator, arrayOf(first, second))

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        first: Expression,
        second: Expression,
        vararg values: Any,
    ) : this(functionName, evaluator, arrayOf(first, second, *Expression.toExpressions(values)))

    constructor(
        functionName: String,
        evaluator: (List<(EvaluationInput) -> EvaluationResult>) -> (EvaluationInput) -> EvaluationResult,
        argument: Expression,
        vararg values: Any,
    ) : this(functionName, evaluator, arrayOf(argument, *Expression.toExpressions(values)))

    /**
     * For a function named add with two arguments, this produces `fn(add[x,y])`, where x and y are
     * each argument's own description, in argument order.
     */
    final override fun describe() =
        "fn($functionName[${arguments.map(Expression::describe).joinToString(",")}])"

    /**
     * Arguments are compiled in array order, so the evaluator receives them in the same positions
     * they were given to the constructor.
     */
    final override fun evaluate(context: EvaluationContext): (EvaluationInput) -> EvaluationResult =
        evaluator(arguments.map { it.evaluate(context) })

    /**
     * The evaluator is not compared, so two instances with the same name, arguments and options
     * are equal even if they were built with different evaluator lambdas.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionExpression) return false
        if (this.functionName != other.functionName) return false
        if (!this.arguments.contentEquals(other.arguments)) return false
        if (this.options != other.options) return false
        return true
    }

    /**
     * Writes the name, then each argument's proto in order, then every option entry, so argument
     * order survives serialization.
     */
    final override fun toProto(context: SerializationContext): ProtoValue {
        val functionBuilder = ProtoFunction.newBuilder().apply {
            setName(functionName)
            arguments.forEach { addArgs(it.toProto(context)) }

            options.forEach(this::putOptions)
        }

        return ProtoValue.newBuilder().apply {
            setFunctionValue(functionBuilder)
        }.build()
    }

    /**
     * Uses the same name and argument contents as `equals`, combined with the usual 31 multiplier.
     */
    final override fun hashCode(): Int {
        var result = functionName.hashCode()
        result = 31 * result + arguments.contentHashCode()
        result = 31 * result + options.values.hashCode()
        return result
    }
}
