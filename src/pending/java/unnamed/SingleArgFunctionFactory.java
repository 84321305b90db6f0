/*
 * Wraps the only element of a list of Function1 values in a FunctionHolder, and sends any other
 * list size to AssertUtil.fail with the actual count.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SingleArgFunctionFactory implements Function1<List<Function1>, FunctionHolder> {

    @Override // kotlin.jvm.functions.Function1
    public final FunctionHolder invoke(List<Function1> list) {
        List<Function1> mockInstances = list;
        // An empty list and a list of two or more both take the failure path. For example, a
        // three-element list reports "3 were given".
        if (mockInstances.size() == 1) {
            Function1 function1 = mockInstances.get(0);
            return new FunctionHolder(function1);
        }
        AssertUtil.fail("Function should have exactly 1 params, but %d were given.", mockInstances.size());
        throw null;
    }
}
